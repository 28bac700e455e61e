/*
 * Exercises DocumentSchema validation: per-type value checks, the required, plural and
 * unlisted-key rules, and that a schema rebuilt from its own XML schema validates documents the
 * same way. It also round-trips a document through the XML and JSON serializers and expects
 * malformed JSON to raise IOException.
 */
package org.talvizo.commons.lang.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.talvizo.commons.lang.document.DocumentKeyDescription.Type;

public class DocumentSchemaTest {

	/**
	 * Turns validate into a value so tests can compare exact messages: null when the document
	 * passes, otherwise the ValidationException message.
	 */
	private static String validationError(DocumentSchema schema, Document document) {
		try {
			schema.validate(document);
			return null;
		} catch (ValidationException e) {
			return e.getMessage();
		}
	}

	/**
	 * Builds a document holding one key with the given values in order; with no values the key is
	 * never added.
	 */
	private static Document document(String key, String... values) {
		Document document = new Document();
		for (String value : values) {
			document.addValue(key, value);
		}
		return document;
	}

	@Test
	public void eachTypeAcceptsItsValuesAndRefusesOthers() {
		// Each row is a type, one value it must accept, then values it must refuse. For example,
		// 2024-02-29 is a leap day and passes, 2023-02-29 fails, and 2147483648 is one past the
		// largest int.
		Object[][] cases = {
				{ Type.BOOLEAN, "true", "TRUE" },
				{ Type.DATE, "2024-02-29", "2024-2-29", "2024-13-45", "2023-02-29" },
				{ Type.FLOAT, "1.5e3", "one" },
				{ Type.INTEGER, "+12", "2147483648" },
				{ Type.STRING, "" },
				{ Type.TIMESTAMP, "2024-02-29T10:11:12Z", "2024-02-29 10:11:12Z", "2024-02-30T25:61:61Z" },
				{ Type.UUID, "123e4567-e89b-12d3-a456-426614174000", "123" } };
		for (Object[] c : cases) {
			DocumentSchema schema = new DocumentSchema();
			schema.putKeyDescription(new DocumentKeyDescription("k", (Type) c[0]));
			assertEquals(c[0] + " accepts " + c[1], null, validationError(schema, document("k", (String) c[1])));
			for (int i = 2; i < c.length; i++) {
				String error = validationError(schema, document("k", (String) c[i]));
				// Refusals are checked by message prefix only, so the text after the key name may
				// vary by type.
				assertTrue(c[0] + " refuses " + c[i], error != null && error.startsWith("Value '" + c[i] + "' is not valid for key 'k'"));
			}
		}
	}

	@Test
	public void requiredPluralAndRestrictionRules() {
		DocumentSchema schema = new DocumentSchema();
		DocumentKeyDescription required = new DocumentKeyDescription("name", Type.STRING);
		required.setRequired(true);
		required.setPluralAllowed(false);
		schema.putKeyDescription(required);

		// An absent key and a key present with an empty list give different messages.
		assertEquals("Required key 'name' missing in document", validationError(schema, new Document()));
		Document empty = new Document();
		empty.put("name", new ArrayList<String>());
		assertEquals("Missing required value for key 'name'", validationError(schema, empty));
		assertEquals("Plural values not allowed for key 'name'", validationError(schema, document("name", "a", "b")));

		Document extra = document("name", "a");
		extra.setValue("extra", "x");
		// Keys missing from the schema pass until restriction to listed keys is switched on.
		assertEquals(null, validationError(schema, extra));
		schema.setRestrictedToListedKeys(true);
		assertEquals("Key 'extra' not allowed", validationError(schema, extra));
	}

	@Test
	public void xmlSchemaRoundTripValidatesAsTheOriginal() throws Exception {
		DocumentSchema schema = new DocumentSchema();
		DocumentKeyDescription count = new DocumentKeyDescription("count", Type.INTEGER);
		count.setRequired(true);
		schema.putKeyDescription(count);
		schema.putKeyDescription(new DocumentKeyDescription("tag", Type.STRING));
		schema.addPreferredKeyOrderForPresentation("tag");
		schema.setRestrictedToListedKeys(true);

		DocumentSchema parsed = DocumentSchema.parseXmlSchema(schema.serializeToXmlSchema());

		// Only tag was marked preferred, and the rebuilt list is expected to put it first and
		// follow with count.
		assertEquals(Arrays.asList("tag", "count"), parsed.getPreferredKeyOrderForPresentationSchema());
		Document good = document("count", "3");
		good.addValue("tag", "a");
		// The same four checks run against the original and the parsed schema, so any difference
		// in behaviour fails the test.
		for (DocumentSchema s : Arrays.asList(schema, parsed)) {
			assertEquals(null, validationError(s, good));
			assertEquals("Required key 'count' missing in document", validationError(s, document("tag", "a")));
			assertTrue(validationError(s, document("count", "x")).startsWith("Value 'x'"));
			assertEquals("Key 'other' not allowed", validationError(s, document("other", "x")));
		}
	}

	@Test
	public void documentRoundTripsThroughXmlAndJson() throws Exception {
		DocumentSchema schema = new DocumentSchema();
		Document document = document("tags", "a", "b");
		document.setValue("name", "n");

		Document fromXml = schema.parseXmlDocument(schema.serializeToXmlDocument(document));
		Document fromJson = schema.parseJsonDocument(schema.serializeToJsonDocument(document));

		for (Document parsed : Arrays.asList(fromXml, fromJson)) {
			// The uuid and the value order of the multi-valued key must both survive
			// serialization.
			assertEquals(document.getUuid(), parsed.getUuid());
			assertEquals(document, parsed);
			assertEquals(Arrays.asList("a", "b"), parsed.get("tags"));
		}
		assertEquals(Collections.singletonList("n"), fromJson.get("name"));
		// Truncated JSON must fail with IOException rather than return a partial document.
		assertThrows(IOException.class, () -> schema.parseJsonDocument("{\"uuid\":"));
	}
}
