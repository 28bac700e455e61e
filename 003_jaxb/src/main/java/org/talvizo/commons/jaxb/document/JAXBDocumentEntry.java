/*
 * Binds one key, written as an XML attribute, to any number of values, each written as its own
 * value element.
 */
package org.talvizo.commons.jaxb.document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class JAXBDocumentEntry {
	
	@XmlAttribute public String key;
	
	@XmlElement(name = "value") public List<String> values = new ArrayList<String>();
	
}
