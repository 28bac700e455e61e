/*
 * Converts Dates to and from "yyyy-MM-dd HH:mm:ss.SSS" text for JAXB, with the literal "null"
 * standing for a missing Date in both directions.
 */
package org.talvizo.commons.jaxb;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class TimestampNoTZAdapter extends XmlAdapter<String, Date> {
	
	private final String formatString = "yyyy-MM-dd HH:mm:ss.SSS";

	@Override
	public String marshal(Date date) throws Exception {
		if (date != null) {
			// The pattern has no zone, so the JVM default time zone is used, both here and when
			// parsing.
			SimpleDateFormat formatter = new SimpleDateFormat(formatString);
			return formatter.format(date);
		} else {
			return "null";
		}
	}

	/* 
	 * May return null
	 */
	@Override
	public Date unmarshal(String dateString) throws Exception {
		// Any text other than "null" must match the pattern, or parse throws ParseException.
		if (!dateString.equals("null")) {
			SimpleDateFormat formatter = new SimpleDateFormat(formatString);
			return formatter.parse(dateString);
		} else {
			return null;
		}
	}

}
