/*
 * Holds the rules for documents: a description per key, a preferred key order, and a flag that
 * refuses keys without a description. validate checks a Document against these rules. The same
 * object reads and writes documents as XML through JAXBDocument, or as JSON with a uuid field and
 * a map from key to value arrays. Both writers walk keys in
 * getPreferredKeyOrderForPresentationDocument order. The schema itself goes to and from XML
 * through JAXB using the annotated setters and their getters. The parse methods only build a
 * Document and do not call validate.
 */
package org.talvizo.commons.lang.document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@XmlRootElement(name="document-schema")
public class DocumentSchema {
    /**
     * Maps each key to its description; a later description for the same key replaces the earlier
     * one.
     */
    private Map<String, DocumentKeyDescription> keyDescriptionsMap;
    /**
     * May name keys that have no description; the order methods skip those.
     */
    private List<String> preferredKeyOrderForPresentation;
    /**
     * When true, validate refuses any document key that has no description; the constructor sets
     * it false.
     */
    private boolean restrictedToListedKeys;

    public DocumentSchema() {
        keyDescriptionsMap = new HashMap<String, DocumentKeyDescription>();
        preferredKeyOrderForPresentation = new ArrayList<String>();
        restrictedToListedKeys = false;
    }
    
    /**
     * Follows presentation order. That order only names described keys, so no null descriptions
     * are added. JAXB unmarshals the descriptions by adding them to this list, so each one added
     * is also put into this schema.
     */
    @SuppressWarnings("serial")
    public List<DocumentKeyDescription> getKeyDescriptions() {
        List<DocumentKeyDescription> list = new ArrayList<DocumentKeyDescription>();
        for (String key : getPreferredKeyOrderForPresentationSchema()) {
            list.add(keyDescriptionsMap.get(key));
        }
        // The returned list is a new copy, so removing from it leaves the schema unchanged; only
        // add writes through.
        return new ArrayList<DocumentKeyDescription>(list) {
            @Override
            public boolean add(DocumentKeyDescription description) {
                putKeyDescription(description);
                return super.add(description);
            }
        };
    }
    
    @XmlElementWrapper(name="descriptions")
    @XmlElement(name="description")
    public void setKeyDescriptions(List<DocumentKeyDescription> list) {
        // Clears first so the map holds exactly the given descriptions; a later entry with the
        // same key wins.
        keyDescriptionsMap.clear();
        for (DocumentKeyDescription description : list) {
            putKeyDescription(description);
        }
    }
    
    /**
     * Adds or replaces by key and leaves the order list alone, so a key not listed there is placed
     * after the listed ones.
     */
    public void putKeyDescription(DocumentKeyDescription description) {
        keyDescriptionsMap.put(description.getKey(), description);
    }

    @XmlElementWrapper(name="order")
    @XmlElement(name="key")
    public void setPreferredKeyOrderForPresentation(List<String> list) {
        // Stores the caller's list itself, so addPreferredKeyOrderForPresentation later appends to
        // that same list.
        preferredKeyOrderForPresentation = list;
    }

    public void addPreferredKeyOrderForPresentation(String key) {
        preferredKeyOrderForPresentation.add(key);
    }
    
    
    @XmlAttribute(name="restricted-to-listed-keys")
    public void setRestrictedToListedKeys(boolean b) {
        restrictedToListedKeys = b;
    }

    /**
     * Listed keys that have a description come first, in listed order. Described keys not listed
     * follow in HashMap order, which is unspecified. For example, order [b, x] with descriptions
     * for a and b gives [b, a].
     */
    public List<String> getPreferredKeyOrderForPresentationSchema() {
        ArrayList<String> list = new ArrayList<String>();
        
        // Make sure the following list only contains order keys found in the
        // schema, and if more, append them to the list
        for (String key : preferredKeyOrderForPresentation) {
        	if (keyDescriptionsMap.containsKey(key)) {
        		list.add(key);
        	}
        }
        for (String key : keyDescriptionsMap.keySet()) {
            if (!preferredKeyOrderForPresentation.contains(key)) {
                list.add(key);
            }
        }
        
        return list;
    }
    
    /**
     * Same rule with the document's keys in place of described keys: order [b, x] and a document
     * holding a, b and c give b, then a and c in HashMap order. Each document key is either listed
     * or appended, so the writers below drop none.
     */
    public List<String> getPreferredKeyOrderForPresentationDocument(Document document) {
        ArrayList<String> list = new ArrayList<String>();
        
        // Make sure the following list only contains order keys found in the
        // document, and if more, append them to the list
        for (String key : preferredKeyOrderForPresentation) {
        	if (document.containsKey(key)) {
        		list.add(key);
        	}
        }
        for (String key : document.keySet()) {
            if (!preferredKeyOrderForPresentation.contains(key)) {
                list.add(key);
            }
        }
        
        return list;
    }
    
    /**
     * Runs two passes: each present key is checked against its description, then each required key
     * must be present. A required key present with an empty list passes the second pass but fails
     * the first with a missing-value message. Both loops follow HashMap order and stop at the
     * first failure, so when several problems exist, which one is reported is not fixed.
     */
    public void validate(Document document) throws ValidationException {
        // Loop through document keys, see that they conform to the description
        // in this schema.
        for (Map.Entry<String, ArrayList<String>> entry : document.entrySet()) {
            DocumentKeyDescription description = keyDescriptionsMap.get(entry.getKey());
            
            if (description == null) {
                if (restrictedToListedKeys) {
                    throw new ValidationException("Key '"+entry.getKey()+"' not allowed");                    
                }
            } else {
                description.validate(entry.getValue());
            }
        }
        
        // Loop through schema keys, making sure that required keys are present
        for (Map.Entry<String, DocumentKeyDescription> entry : keyDescriptionsMap.entrySet()) {
            DocumentKeyDescription description = entry.getValue();
            if (description.isRequired()) {
                if (!document.containsKey(entry.getKey())) {
                    throw new ValidationException("Required key '"+entry.getKey()+"' missing in document");                    
                }
            }
        }
    }
    
    public static DocumentSchema parseXmlSchema(String s) throws JAXBException, IOException {
        // Turns the text into UTF-8 bytes and unmarshals it through the InputStream overload.
        InputStream in = IOUtils.toInputStream(s, "UTF-8");
        return parseXmlSchema(in);
    }
    
    public static DocumentSchema parseXmlSchema(InputStream is) throws JAXBException {
        // Each call builds its own JAXBContext bound only to DocumentSchema, so the XML root
        // element must be document-schema.
        JAXBContext jaxbContext = JAXBContext.newInstance(DocumentSchema.class);
        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
        return (DocumentSchema) jaxbUnmarshaller.unmarshal(is);
    }
    
    public String serializeToXmlSchema() throws JAXBException, UnsupportedEncodingException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        serializeToXmlSchema(os);
        // Decodes as UTF-8, the JAXB marshaller's default output encoding.
        return os.toString("UTF-8");
    }
    
    public void serializeToXmlSchema(OutputStream os) throws JAXBException {
        JAXBContext context = JAXBContext.newInstance(DocumentSchema.class);
	    Marshaller marshaller = context.createMarshaller();
	    marshaller.marshal(this, os);
    }
    
    public Document parseXmlDocument(String s) throws IOException, JAXBException {
        // Reads into JAXBDocument, then builds a Document with the stored uuid; no schema rule is
        // applied here.
        JAXBContext context = JAXBContext.newInstance(JAXBDocument.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        StringReader reader = new StringReader(s);
        JAXBDocument jaxbDocument = (JAXBDocument) unmarshaller.unmarshal(reader);
        return Document.parseJAXBDocument(jaxbDocument);
    }

    public Document parseXmlDocument(InputStream is) throws JAXBException {
        JAXBContext context = JAXBContext.newInstance(JAXBDocument.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        JAXBDocument jaxbDocument = (JAXBDocument) unmarshaller.unmarshal(is);
        return Document.parseJAXBDocument(jaxbDocument);
    }

    @SuppressWarnings("unchecked")
    public Document parseJsonDocument(String json) throws IOException {
        Document document = new Document();
        
        JSONParser parser = new JSONParser();

        // Makes the parser build an ArrayList for each array, which the cast of the map values to
        // ArrayList below needs, and a LinkedHashMap for each object so keys keep their order in
        // the text.
        ContainerFactory containerFactory = new ContainerFactory() {
            public List<String> creatArrayContainer() {
              return new ArrayList<String>();
            }

            public Map<String, List<String>> createObjectContainer() {
              return new LinkedHashMap<String, List<String>>();
            }
        };

        try {
            // Start with a Map containing 2 entries
            Map<Object, Object> superMap = (Map<Object, Object>) parser.parse(json, containerFactory);
            // Expects {"uuid": "...", "map": {"key": ["v1", "v2"]}}, the shape
            // serializeToJsonDocument writes.
            String uuidString = (String) superMap.get("uuid");
            // A malformed uuid makes UUID.fromString throw IllegalArgumentException, which is not
            // turned into IOException; only parser errors are.
            document.setUuid(UUID.fromString(uuidString));
            
            // Load value Map with the retrieved data
            Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>) superMap.get("map");
            document.putAll(map);
        } catch (ParseException pe) {
            throw new IOException(pe);
        }
        
        return document;
    }
    
    public String serializeToXmlDocument(Document document) throws JAXBException, UnsupportedEncodingException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        serializeToXmlDocument(os, document);
        return os.toString("UTF-8");
    }

    /**
     * Marshals the JAXBDocument built by toJAXBDocument, so entries appear in
     * getPreferredKeyOrderForPresentationDocument order, listed keys first.
     */
    public void serializeToXmlDocument(OutputStream os, Document document) throws JAXBException {
        JAXBContext context = JAXBContext.newInstance(JAXBDocument.class);
	    Marshaller marshaller = context.createMarshaller();
	    marshaller.marshal(this.toJAXBDocument(document), os);
    }
    
    private JAXBDocument toJAXBDocument(Document document) {
    	final JAXBDocument jaxbDocument = new JAXBDocument();
    	jaxbDocument.setUuid(document.getUuid());
        // Each entry takes the document's value list for its key.
        for (String key : this.getPreferredKeyOrderForPresentationDocument(document)) {
        	final JAXBDocumentEntry listEntry = new JAXBDocumentEntry();
        	listEntry.setKey(key);
        	listEntry.setValues(document.get(key));
        	jaxbDocument.addEntry(listEntry);
        }
        return jaxbDocument;
    }

    @SuppressWarnings("unchecked")
	public String serializeToJsonDocument(Document document) {
        JSONObject object = new JSONObject();
        // Writes the uuid as a string and each key's values as a JSON array under "map", the shape
        // parseJsonDocument reads back.
        object.put("uuid", document.getUuid().toString());
        
        JSONObject map = new JSONObject();
        for (String key : this.getPreferredKeyOrderForPresentationDocument(document)) {
            map.put(key, stringListToArray(document.get(key)));
        }
        object.put("map", map);

        return JSONValue.toJSONString(object);
    }
    
    @SuppressWarnings("unchecked")
    private JSONArray stringListToArray(List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.add(s);
        }
        return array;
    }

	/**
	 * Returns the stored list itself rather than a copy, so edits to it change this schema's
	 * order.
	 */
	public List<String> getPreferredKeyOrderForPresentation() {
		return preferredKeyOrderForPresentation;
	}

	public boolean isRestrictedToListedKeys() {
		return restrictedToListedKeys;
	}
}
