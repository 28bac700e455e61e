/*
 * Tests Document's typed getters and setters, copying and cloning. It also checks that date
 * formatting, parsing and schema validation give correct results when four threads run them at
 * once.
 */
package org.talvizo.commons.lang.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.talvizo.commons.lang.document.DocumentKeyDescription.Type;

public class DocumentTest {

	@Test
	public void typedGettersReadSetValues() throws Exception {
		Document document = new Document();
		Date date = new Date(1700000000000L);
		document.setValueAsDate("date", date);
		document.setValue("int", "42");
		// The long key holds two values, and getValueAsLong is expected to read the first, which
		// is beyond the int range.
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
		// Adding to the copied key must not change the source, so copyValues has to give the
		// destination its own lists.
		destination.addValue("k", "b");

		assertEquals(1, source.get("k").size());
		assertEquals("x", destination.getValue("other"));
		assertEquals(2, destination.get("k").size());

		Document clone = source.clone();
		assertEquals("a", clone.getValue("k"));
		// A clone carries the same values but a new uuid.
		assertNotEquals(source.getUuid(), clone.getUuid());
		assertNotSame(source, clone);
	}

	@Test
	public void datesAreWrittenReadAndValidatedRightInParallelThreads() throws Exception {
		DocumentSchema schema = new DocumentSchema();
		schema.putKeyDescription(new DocumentKeyDescription("day", Type.DATE));
		schema.putKeyDescription(new DocumentKeyDescription("time", Type.TIMESTAMP));
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<?>> results = new ArrayList<Future<?>>();
		for (int t = 0; t < 4; t++) {
			int thread = t;
			results.add(threads.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					Document document = new Document();
					// Each thread starts 31536000000 ms (365 days) after the previous one, and
					// each step adds one second, so the threads work on distinct dates.
					Date date = new Date(1000000000000L + thread * 31536000000L + i * 1000L);
					document.setValueAsDate("date", date);
					assertEquals(date, document.getValueAsDate("date"));
					// Thread 2, for example, sets day 2022-03-12 and time 2024-02-29T10:11:12Z,
					// and both are valid.
					document.setValue("day", "202" + thread + "-0" + (thread + 1) + "-1" + thread);
					document.setValue("time", "2024-02-29T10:11:1" + thread + "Z");
					schema.validate(document);
				}
				return null;
			}));
		}
		threads.shutdown();
		// Future.get rethrows any assertion or validation failure from a worker, so a wrong result
		// in any thread fails the test.
		for (Future<?> result : results) {
			result.get();
		}
	}
}
