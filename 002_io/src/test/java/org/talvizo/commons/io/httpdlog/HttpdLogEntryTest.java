/*
 * Tests HttpdlogEntryMatcherBuilder and HttpdLogEntryCSVSerializer, using Entry as input.
 */
package org.talvizo.commons.io.httpdlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.junit.Test;
import org.talvizo.commons.io.httpdlog.HttpdLogEntryCSVSerializer.Column;
import org.talvizo.commons.io.rrr.HttpMethod;
import org.talvizo.commons.lang.DateFormat;

public class HttpdLogEntryTest {

	@Test
	public void matcherNeedsEveryConditionAndAnyListedValueOfEach() throws Exception {
		HttpdlogEntryMatcherBuilder builder = new HttpdlogEntryMatcherBuilder()
				.withInetAddress(Pattern.compile("^10\\."))
				.withInetAddress(Pattern.compile("^192\\.168\\."))
				.withHttpMethod(HttpMethod.GET)
				.withHttpMethod(HttpMethod.HEAD)
				.withPath(Pattern.compile("^/api/"));
		builder.addStatus(200);
		builder.addStatus(304);
		HttpdLogEntryMatcher matcher = builder.build();

		assertTrue(matcher.matches(new Entry("10.0.0.1", HttpMethod.GET, "/api/x", 200)));
		assertTrue(matcher.matches(new Entry("192.168.1.1", HttpMethod.HEAD, "/api/y", 304)));
		assertFalse(matcher.matches(new Entry("172.16.0.1", HttpMethod.GET, "/api/x", 200)));
		assertFalse(matcher.matches(new Entry("10.0.0.1", HttpMethod.POST, "/api/x", 200)));
		assertFalse(matcher.matches(new Entry("10.0.0.1", HttpMethod.GET, "/web/x", 200)));
		assertFalse(matcher.matches(new Entry("10.0.0.1", HttpMethod.GET, "/api/x", 404)));

		// The matcher built before this change keeps its old rules, so it still takes /api/x and
		// refuses /web/x; only a new build adds the /web/ path and excludes status 200.
		builder.withPath(Pattern.compile("^/web/")).addNotStatus(200);
		assertTrue(matcher.matches(new Entry("10.0.0.1", HttpMethod.GET, "/api/x", 200)));
		assertFalse(matcher.matches(new Entry("10.0.0.1", HttpMethod.GET, "/web/x", 200)));
		assertFalse(builder.build().matches(new Entry("10.0.0.1", HttpMethod.GET, "/web/x", 200)));
		assertTrue(builder.build().matches(new Entry("10.0.0.1", HttpMethod.GET, "/web/x", 304)));
	}

	@Test
	public void csvHasAHeaderAndARecordPerEntryInColumnOrder() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpdLogEntryCSVSerializer serializer = new HttpdLogEntryCSVSerializer(out);
		// selectAll gives all eight columns, in the order shown in the expected header.
		serializer.selectAll();
		serializer.setTimestampFormat(DateFormat.DATETIME_MS_TZ);
		serializer.setTimeZone(TimeZone.getTimeZone("UTC"));
		serializer.open();
		serializer.printLogEntry(new Entry("10.0.0.1", HttpMethod.GET, "/a", 200));
		// The expected output writes "::1" in full as 0:0:0:0:0:0:0:1, quotes "/b,c" because of
		// its comma, doubles the quotes inside the user agent and ends every record with "\r\n".
		serializer.printLogEntry(new Entry("::1", HttpMethod.POST, "/b,c", 500));
		serializer.close();

		assertEquals("InetAddress,Timestamp,HttpMethod,Path,Protocol,Status,Referer,UserAgent\r\n"
				+ "10.0.0.1,1970-01-01 00:00:00.000 +0000,GET,/a,HTTP/1.1,200,-,\"curl/8, \"\"x\"\"\"\r\n"
				+ "0:0:0:0:0:0:0:1,1970-01-01 00:00:00.000 +0000,POST,\"/b,c\",HTTP/1.1,500,-,\"curl/8, \"\"x\"\"\"\r\n",
				out.toString("UTF-8"));
	}

	/**
	 * Selecting the same column a second time must throw AlreadyExistsException.
	 */
	@Test(expected = AlreadyExistsException.class)
	public void aColumnCannotBeSelectedTwice() throws Exception {
		HttpdLogEntryCSVSerializer serializer = new HttpdLogEntryCSVSerializer(new ByteArrayOutputStream());
		serializer.selectColumn(Column.PATH);
		serializer.selectColumn(Column.PATH);
	}
}
