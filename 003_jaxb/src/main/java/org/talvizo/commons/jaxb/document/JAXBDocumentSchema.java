/*
 * Reads and writes a document schema as XML with JAXB, and converts it to and from DocumentSchema.
 * parseXml and serializeToXml move the XML form through streams using one JAXBContext, built when
 * the class loads. parseJAXBDocumentSchema and toJAXBDocumentSchema copy the key descriptions, the
 * preferred presentation order and the restriction flag between the two forms. A read is parseXml
 * followed by parseJAXBDocumentSchema, and a write runs the other way.
 */
package org.talvizo.commons.jaxb.document;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;
import org.talvizo.commons.lang.document.DocumentKeyDescription;
import org.talvizo.commons.lang.document.DocumentSchema;

@XmlRootElement(name="document-schema")
public class JAXBDocumentSchema {
	
	private static final Logger log = Logger.getLogger(JAXBDocumentSchema.class);
	
	private static JAXBContext context;
	
	static {
        try {
            // JAXBContext is thread-safe but Marshaller and Unmarshaller are not, so the context
            // is shared and a fresh marshaller or unmarshaller is made for each call.
            context = JAXBContext.newInstance(JAXBDocumentSchema.class);
        } catch (JAXBException e) {
        	// On failure a fatal message with the cause is logged and context stays null.
        	log.fatal("Cannot create context", e);
        }
	}

	private static Marshaller createMarshaller() throws JAXBException {
		Marshaller marshaller = context.createMarshaller();
		// Indents the written XML so schema files stay readable.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		return marshaller;
		
	}

	private static Unmarshaller createUnmarshaller() throws JAXBException {
		return context.createUnmarshaller();
	}
	
	public static JAXBDocumentSchema parseXml(InputStream is) throws JAXBException {
		// Parse through a reader without DTD or external entity support
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// An XMLStreamException from the reader is wrapped, so callers only have to handle
		// JAXBException.
		try {
			return (JAXBDocumentSchema) createUnmarshaller().unmarshal(xif.createXMLStreamReader(is));
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
	}

	public static void serializeToXml(JAXBDocumentSchema jaxbDocumentSchema, OutputStream os) throws JAXBException {
		createMarshaller().marshal(jaxbDocumentSchema, os);
	}	

	public static DocumentSchema parseJAXBDocumentSchema(JAXBDocumentSchema jaxbDocumentSchema) {
		DocumentSchema documentSchema = new DocumentSchema();
		// Each description is converted and passed to putKeyDescription in the order it appears in
		// the XML.
		for (JAXBDocumentKeyDescription jkd : jaxbDocumentSchema.keyDescriptionsList) {
			documentSchema.putKeyDescription(jkd.toDocumentKeyDescription());
		}
		// Keys are appended one by one, so the XML order becomes the presentation order.
		for (String key : jaxbDocumentSchema.preferredKeyOrderForPresentation) {
			documentSchema.addPreferredKeyOrderForPresentation(key);
		}
		documentSchema.setRestrictedToListedKeys(jaxbDocumentSchema.restrictedToListedKeys);
		return documentSchema;
	}
	
	public static JAXBDocumentSchema toJAXBDocumentSchema(DocumentSchema documentSchema) {
		JAXBDocumentSchema jaxbDocumentSchema = new JAXBDocumentSchema();
		for (DocumentKeyDescription kd : documentSchema.getKeyDescriptions()) {
			jaxbDocumentSchema.keyDescriptionsList.add( new JAXBDocumentKeyDescription(kd) );
		}
		for (String key : documentSchema.getPreferredKeyOrderForPresentation()) {
			jaxbDocumentSchema.preferredKeyOrderForPresentation.add(key);
		}
		jaxbDocumentSchema.restrictedToListedKeys = documentSchema.isRestrictedToListedKeys();
		return jaxbDocumentSchema;
	}
	
	/**
	 * Written as a descriptions element that wraps one description element per key.
	 */
	@XmlElementWrapper(name = "descriptions")
	@XmlElement(name = "description") public List<JAXBDocumentKeyDescription> keyDescriptionsList = new ArrayList<JAXBDocumentKeyDescription>();

	/**
	 * Written as an order element that wraps key elements, in list order.
	 */
	@XmlElementWrapper(name = "order")
	@XmlElement(name="key") public List<String> preferredKeyOrderForPresentation = new ArrayList<String>();

	/**
	 * JAXB leaves this field at false when the attribute is absent, so such XML reads as
	 * unrestricted.
	 */
	@XmlAttribute(name="restricted-to-listed-keys") public boolean restrictedToListedKeys = false;
	
}
