/*
 * JAXB adapter that turns Date values into DATETIME_MS_TZ text and back.
 */
package org.talvizo.commons.jaxb;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.talvizo.commons.lang.DateFormat;

public class TimestampAdapter extends XmlAdapter<String, Date> {
	
	@Override
	public String marshal(Date v) throws Exception {
		// A null date becomes the literal text "null", which unmarshal turns back into null.
		if (v != null) return DateFormat.DATETIME_MS_TZ.getSimpleDateFormat().format(v);
		else return "null";
	}

	@Override
	public Date unmarshal(String v) throws Exception {
		if (!v.equals("null")) return DateFormat.DATETIME_MS_TZ.getSimpleDateFormat().parse(v);
		else return null;
	}

}
