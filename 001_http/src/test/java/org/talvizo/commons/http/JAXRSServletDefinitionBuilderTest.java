/*
 * Starts one server for the whole class with two JAX-RS servlets under the /api context, one plain
 * and one with formatted output. It then checks over HTTP what TestResource gives back: XML
 * entities, the status and body of thrown status exceptions, and log lines only for methods marked
 * Logged.
 */
package org.talvizo.commons.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JAXRSServletDefinitionBuilderTest {

	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		// Both servlet definitions come from this one builder, with both packages given as
		// provider packages.
		JAXRSServletDefinitionBuilder jaxrs = new JAXRSServletDefinitionBuilder()
				.withProviderPackages("org.talvizo.commons.http.resources")
				.withProviderPackages("org.talvizo.commons.jaxrs");
		// A request path is the context path, then the servlet's path spec, then the resource
		// path, e.g. "/api" + "/plain" + "/test/item/x".
		server = Http.start(new ServletContextHandlerBuilder()
				.withContextPath("/api")
				.withServletDefinition(jaxrs.withPathSpec("/plain/*").build())
				.withServletDefinition(jaxrs.withPathSpec("/pretty/*").withFormattedOutput(true).build()));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void resourceReturnsItsXmlEntity() throws Exception {
		assertEquals("200 " + XML + "<item><name>x</name></item>", Http.get(server, "/api/plain/test/item/x"));
		// Formatted output adds a newline after the declaration, indents each nested element by
		// four spaces and ends with a newline.
		assertEquals("200 " + XML + "\n<item>\n    <name>x</name>\n</item>\n", Http.get(server, "/api/pretty/test/item/x"));
	}

	@Test
	public void statusExceptionsGiveTheirStatusAndBody() throws Exception {
		// Each status exception sets its code as the HTTP status and "code REASON - message" as
		// the body; 201 arrives on the normal input stream, the others on the error stream.
		assertEquals("201 201 CREATED - made", Http.get(server, "/api/plain/test/status/201"));
		assertEquals("400 400 BAD REQUEST - bad", Http.get(server, "/api/plain/test/status/400"));
		assertEquals("404 404 NOT FOUND - gone", Http.get(server, "/api/plain/test/status/404"));
		assertEquals("500 500 INTERNAL SERVER ERROR - broken", Http.get(server, "/api/plain/test/status/500"));
	}

	@Test
	public void onlyLoggedResourcesLeaveALogLine() throws Exception {
		// Only "%m%n" is used, so every captured line is the bare message.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getRootLogger().addAppender(appender);
		try {
			Http.get(server, "/api/plain/test/item/x");
			// The item method is not marked Logged, so its request must leave the captured log
			// empty.
			assertEquals("", log.toString());
			assertEquals("200 logged", Http.get(server, "/api/plain/test/logged"));
			// The logged path starts at the resource, without the "/api/plain" prefix.
			assertTrue(log.toString(), log.toString().contains("GET /test/logged 200"));
		} finally {
			// Removing the appender in finally keeps it from collecting root-logger output after
			// this test, even when an assertion fails.
			Logger.getRootLogger().removeAppender(appender);
		}
	}
}
