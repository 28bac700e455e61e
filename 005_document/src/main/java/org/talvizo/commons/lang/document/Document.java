/*
 * Keeps a record as a map from each key to an ordered list of string values, together with a UUID
 * that names the record. Writers either replace a key's values (setValue, setValueAsDate) or
 * append to them (addValue). The typed getters all read only the first value through getValue.
 * clone gives the copy a fresh UUID, while parseJAXBDocument carries the stored one over.
 */
package org.talvizo.commons.lang.document;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class Document extends HashMap<String, ArrayList<String>> implements Cloneable {
	private static final long serialVersionUID = 4210626571135728267L;
	private static final String ISODate = "yyyy-MM-dd'T'HH:mm:ssZ";
	
	/**
	 * Each new Document starts with a random UUID; setUuid replaces it when a stored record is
	 * read back.
	 */
	private UUID uuid = UUID.randomUUID();

	
	@Override
	public Document clone() {
		// HashMap's clone is shallow, so the clone shares each value list with this document, and
		// addValue on either one shows in both; copyValues gives separate lists.
		Document theClone = (Document) super.clone();
		theClone.uuid = UUID.randomUUID();
		return theClone;
	}
	
	/**
	 * Gives the destination a new list per source key, so later edits to one document's lists do
	 * not reach the other. Destination keys the source lacks are kept, and neither UUID changes.
	 */
	public static void copyValues(Document source, Document destination) {
    	Iterator<Entry<String, ArrayList<String>>> entries = source.entrySet().iterator();
    	while (entries.hasNext()) {
    		Entry<String, ArrayList<String>> entry = entries.next();
    		ArrayList<String> values = new ArrayList<String>();
    		for (String value : entry.getValue()) {
    			values.add(value);
    		}
    		destination.put(entry.getKey(), values);
    	}		
	}
	
	public static Document parseJAXBDocument(JAXBDocument jaxbDocument) {
		Document document = new Document();
		document.setUuid(jaxbDocument.getUuid());
		for (JAXBDocumentEntry entry : jaxbDocument.getData()) {
			document.put(entry.getKey(), entry.getValues());
		}
		return document;
	}
	
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Replaces every value of the key with one value; for example, [a, b] becomes [c] after
	 * setValue(key, "c").
	 */
	public void setValue(String key, String value) {
		remove(key);
		ArrayList<String> values = new ArrayList<String>();
		put(key, values);
		values.add(value);
	}
	
	public void setValueAsDate(String key, Date date) {
		// Pattern letter Z writes a numeric offset such as +0100, and getValueAsDate parses the
		// same pattern. SimpleDateFormat is not thread-safe, so each call makes its own.
		String value = new SimpleDateFormat(ISODate).format(date);
		setValue(key, value);
	}
	
	/**
	 * Keeps duplicates and creates the list on first use, so calling addValue twice with "x" gives
	 * [x, x].
	 */
	public void addValue(String key, String value) {
		ArrayList<String> values = get(key);
		if (values == null) {
			values = new ArrayList<String>();
			put(key, values);
		}
		values.add(value);
	}
	
	/**
	 * null means the key is absent or its list is empty; only the first of several values is
	 * returned.
	 */
	public String getValue(String key) {
		List<String> values = get(key);
		if (values != null && values.size() > 0) {
			return values.get(0);
		} else {
			return null;
		}
	}
	
	public Date getValueAsDate(String key) throws ParseException {
		Date retval = null;
		String value = getValue(key);
		if (value != null) {
			retval = new SimpleDateFormat(ISODate).parse(value);
		}
		return retval;
	}
	
	/**
	 * A missing key passes null to Integer.parseInt, which throws NumberFormatException, as
	 * non-numeric text does; getValueAsLong behaves the same.
	 */
	public int getValueAsInt(String key) {
		return Integer.parseInt(getValue(key));
	}
	
	public long getValueAsLong(String key) {
		return Long.parseLong(getValue(key));
	}

	public URL getValueAsURL(String key) throws MalformedURLException {
		return new URL(getValue(key));
	}

	public UUID getUuid() {
		return uuid;
	}
}
