/*
 * Holds one document entry: a key written as an XML attribute and its values written as repeated
 * "value" elements.
 */
package org.talvizo.commons.lang.document;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class JAXBDocumentEntry {
    
    private String key;
    private ArrayList<String> values;
    
    public JAXBDocumentEntry() {
        values = new ArrayList<>();
    }
    
    @XmlAttribute
    public void setKey(String key) {
        this.key = key;
    }
    
    /**
     * Stores the given list as is, and getValues returns that same list.
     */
    @XmlElement(name = "value")
    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
    
    public String getKey() {
        return this.key;
    }
    
    public ArrayList<String> getValues() {
        return this.values;
    }
}
