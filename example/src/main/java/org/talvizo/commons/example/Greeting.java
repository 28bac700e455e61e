/*
 * XML body for a greeting, holding the name and the text built from it.
 */
package org.talvizo.commons.example;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "greeting")
public class Greeting {

	@XmlElement public String name;

	@XmlElement public String text;
}
