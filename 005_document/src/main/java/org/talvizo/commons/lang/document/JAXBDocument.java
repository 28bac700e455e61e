/*
 * Maps a document to and from JAXB XML as a root "document" element with a "uuid" attribute. It
 * holds an ordered list of key/values entries, which are read and written through the getter and
 * setter pairs.
 */
package org.talvizo.commons.lang.document;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents a Document object read or to be written with JAXB infrastructure
 */
@XmlRootElement(name = "document")
public class JAXBDocument {
    
    private UUID uuid;
    /**
     * Starts as an empty list so addEntry works before any setData call. A null passed to setData
     * makes addEntry throw NullPointerException.
     */
    private List<JAXBDocumentEntry> data = new ArrayList<>();
    
    @XmlAttribute
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
    
    /**
     * Nests the entries as <data><entry/>…</data> rather than as bare repeated elements.
     */
    @XmlElementWrapper(name = "data")
    @XmlElement(name = "entry")
    public void setData(List<JAXBDocumentEntry> data) {
        this.data = data;
    }
    
    public void addEntry(JAXBDocumentEntry entry) {
        this.data.add(entry);
    }
    
    public UUID getUuid() {
        return this.uuid;
    }
    
    /**
     * Returns the stored list itself, so changes made through it change this document.
     */
    public List<JAXBDocumentEntry> getData() {
        return this.data;
    }
}
