/*
 * Builds a document schema, converts it to its JAXB form, writes that as XML and parses it back.
 * It checks that key types, flags, purpose text, presentation order and the key restriction all
 * survive the trip.
 */
package org.talvizo.commons.jaxb.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.talvizo.commons.lang.document.DocumentKeyDescription;
import org.talvizo.commons.lang.document.DocumentKeyDescription.Type;
import org.talvizo.commons.lang.document.DocumentSchema;

public class JAXBDocumentSchemaTest {

	@Test
	public void schemaSurvivesXml() throws Exception {
		DocumentSchema schema = new DocumentSchema();
		DocumentKeyDescription id = new DocumentKeyDescription("id", Type.UUID);
		id.setPurpose("identifies the order");
		id.setRequired(true);
		id.setPluralAllowed(false);
		schema.putKeyDescription(id);
		// The date key keeps its default flags, and the final assertion expects plural values to
		// be allowed for it.
		schema.putKeyDescription(new DocumentKeyDescription("date", Type.DATE));
		schema.addPreferredKeyOrderForPresentation("date");
		schema.addPreferredKeyOrderForPresentation("id");
		schema.setRestrictedToListedKeys(true);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		JAXBDocumentSchema.serializeToXml(JAXBDocumentSchema.toJAXBDocumentSchema(schema), os);
		// The purpose is expected in the XML as an attribute, not as a child element.
		assertTrue(os.toString("UTF-8").contains("purpose=\"identifies the order\""));
		DocumentSchema parsed = JAXBDocumentSchema.parseJAXBDocumentSchema(
				JAXBDocumentSchema.parseXml(new ByteArrayInputStream(os.toByteArray())));

		assertEquals(Arrays.asList("date", "id"), parsed.getPreferredKeyOrderForPresentation());
		assertTrue(parsed.isRestrictedToListedKeys());
		// Parsed key descriptions are expected with date at index 0 and id at index 1, which is
		// the reverse of insertion order and matches the presentation order.
		DocumentKeyDescription parsedId = parsed.getKeyDescriptions().get(1);
		assertEquals("id", parsedId.getKey());
		assertEquals(Type.UUID, parsedId.getType());
		assertEquals("identifies the order", parsedId.getPurpose());
		assertTrue(parsedId.isRequired());
		assertEquals(false, parsedId.isPluralAllowed());
		assertEquals(Type.DATE, parsed.getKeyDescriptions().get(0).getType());
		assertTrue(parsed.getKeyDescriptions().get(0).isPluralAllowed());
	}
}
