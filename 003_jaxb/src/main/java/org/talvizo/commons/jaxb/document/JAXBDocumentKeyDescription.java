package org.talvizo.commons.jaxb.document;

import javax.xml.bind.annotation.XmlAttribute;

import org.talvizo.commons.lang.document.DocumentKeyDescription;

public class JAXBDocumentKeyDescription {
	
	@XmlAttribute public String key;
	
	@XmlAttribute public DocumentKeyDescription.Type type;
	
	@XmlAttribute public String purpose;
	
	@XmlAttribute public boolean required;
	
	@XmlAttribute public boolean pluralAllowed;

	/**
	 * JAXB needs this no-argument constructor to build instances when reading XML; the other
	 * constructors call it first.
	 */
	public JAXBDocumentKeyDescription() {}
	
	/**
	 * Leaves purpose null, sets required to false and sets pluralAllowed to true.
	 */
	public JAXBDocumentKeyDescription(String key, DocumentKeyDescription.Type type) {
		this();
		this.key = key;
		this.type = type;
		this.required = false;
		this.pluralAllowed = true;
	}
	
	public JAXBDocumentKeyDescription(DocumentKeyDescription kd) {
		this();
		key = kd.getKey();
		type = kd.getType();
		purpose = kd.getPurpose();
		required = kd.isRequired();
		pluralAllowed = kd.isPluralAllowed();
	}
	
	public DocumentKeyDescription toDocumentKeyDescription() {
		DocumentKeyDescription kd = new DocumentKeyDescription();
		kd.setKey(key);
		kd.setType(type);
		kd.setPurpose(purpose);
		kd.setRequired(required);
		kd.setPluralAllowed(pluralAllowed);
		return kd;
	}
	
}
