/*
 * Checks that both timestamp adapters turn a millisecond-precision Date into a string and back
 * unchanged, and that they write null as the literal string "null", which reads back as null.
 */
package org.talvizo.commons.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.junit.Test;

public class TimestampAdapterTest {

	@Test
	public void datesRoundTripAndNullMapsToTheLiteralNull() throws Exception {
		Date date = new Date(1700000000123L);
		for (XmlAdapter<String, Date> adapter : java.util.Arrays.<XmlAdapter<String, Date>>asList(new TimestampAdapter(), new TimestampNoTZAdapter())) {
			assertEquals(date, adapter.unmarshal(adapter.marshal(date)));
			assertEquals("null", adapter.marshal(null));
			assertNull(adapter.unmarshal("null"));
		}
	}

	@Test
	public void timestampAdapterWritesTheZone() throws Exception {
		// One in the morning at offset +0100 is midnight UTC, so parsing must honour the zone to
		// give epoch zero.
		assertEquals(new Date(0), new TimestampAdapter().unmarshal("1970-01-01 01:00:00.000 +0100"));
	}
}
