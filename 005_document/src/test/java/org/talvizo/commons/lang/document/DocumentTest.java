package org.talvizo.commons.lang.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import java.net.URL;
import java.util.Date;

import org.junit.Test;

public class DocumentTest {

	@Test
	public void typedGettersReadSetValues() throws Exception {
		Document document = new Document();
		Date date = new Date(1700000000000L);
		document.setValueAsDate("date", date);
		document.setValue("int", "42");
		document.addValue("long", "12345678901");
		document.addValue("long", "7");
		document.setValue("url", "http://example.org/a");

		assertEquals(date, document.getValueAsDate("date"));
		assertEquals(42, document.getValueAsInt("int"));
		assertEquals(12345678901L, document.getValueAsLong("long"));
		assertEquals(new URL("http://example.org/a"), document.getValueAsURL("url"));
	}

	@Test
	public void copyValuesGivesOwnListsAndCloneANewUuid() {
		Document source = new Document();
		source.addValue("k", "a");
		Document destination = new Document();
		destination.setValue("other", "x");

		Document.copyValues(source, destination);
		destination.addValue("k", "b");

		assertEquals(1, source.get("k").size());
		assertEquals("x", destination.getValue("other"));
		assertEquals(2, destination.get("k").size());

		Document clone = source.clone();
		assertEquals("a", clone.getValue("k"));
		assertNotEquals(source.getUuid(), clone.getUuid());
		assertNotSame(source, clone);
	}
}
