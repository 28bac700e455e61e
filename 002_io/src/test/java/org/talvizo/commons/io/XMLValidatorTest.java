/*
 * Checks that an XMLValidator built from a schema stream accepts valid XML given as text or as a
 * DOM document, and throws SAXException for invalid XML. The type 'quantity' is not declared in
 * XSD, so the include of xsd/common.xsd has to be resolved from the classpath for validation to
 * pass at all.
 */
package org.talvizo.commons.io;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLValidatorTest {

	private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
			+ "<xs:include schemaLocation='xsd/common.xsd'/>"
			+ "<xs:element name='order'><xs:complexType><xs:sequence>"
			+ "<xs:element name='quantity' type='quantity'/>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	@Test
	public void validatesAgainstASchemaIncludedFromTheClasspath() throws Exception {
		XMLValidator validator = new XMLValidator(new ByteArrayInputStream(XSD.getBytes(StandardCharsets.UTF_8)));
		validator.validate("<order><quantity>2</quantity></order>");
		validator.validate(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<order><quantity>3</quantity></order>"))));
		// "0" is expected to be refused by the included quantity type, and "<order/>" lacks the
		// quantity element that the sequence requires.
		for (String invalid : new String[] { "<order><quantity>0</quantity></order>", "<order/>" }) {
			try {
				validator.validate(invalid);
				fail(invalid);
			} catch (SAXException e) {
			}
		}
	}

	/**
	 * The File constructor must throw FileNotFoundException for a schema file that does not exist.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingSchemaFileThrows() throws Exception {
		new XMLValidator(new File("no-such-schema.xsd"));
	}
}
