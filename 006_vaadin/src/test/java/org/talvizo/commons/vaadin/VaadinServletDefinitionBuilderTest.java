/*
 * Starts an embedded Jetty server on a free port with a Vaadin servlet under /app. It checks that
 * the bootstrap page loads and sets a session cookie, and that the default widget set script and
 * the Valo theme stylesheet are served.
 */
package org.talvizo.commons.vaadin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;
import org.talvizo.commons.http.ServerBuilder;
import org.talvizo.commons.http.ServletContextHandlerBuilder;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

public class VaadinServletDefinitionBuilderTest {

	/**
	 * The UI is given to the servlet by class name, so it is a public static nested class that can
	 * be created without an outer instance.
	 */
	public static class HelloUI extends UI {
		private static final long serialVersionUID = 1L;

		@Override
		protected void init(VaadinRequest request) {
			setContent(new Label("hello"));
		}
	}

	@Test
	public void servesThePageOfItsUIWithASession() throws Exception {
		Server server = new ServerBuilder()
				.withPort(0)
				.withHandlerBuilder(new ServletContextHandlerBuilder()
						.withContextPath("/app")
						.withSessions(true)
						.withServletDefinition(new VaadinServletDefinitionBuilder()
								.withUIClass(HelloUI.class.getName())
								.build()))
				.build();
		server.start();
		try {
			// Port 0 lets the system pick a free port, and the real one is read back from the
			// first connector after start.
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/app/").openConnection();
			assertEquals(200, connection.getResponseCode());
			String page;
			try (InputStream in = connection.getInputStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			assertTrue(page, page.contains("vaadin.initApplication(\"app-"));
			assertTrue(connection.getHeaderField("Set-Cookie").startsWith("JSESSIONID="));
			for (String resource : new String[] {
					"VAADIN/widgetsets/com.vaadin.DefaultWidgetSet/com.vaadin.DefaultWidgetSet.nocache.js",
					"VAADIN/themes/valo/styles.css" }) {
				HttpURLConnection resourceConnection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/app/" + resource).openConnection();
				assertEquals(resource, 200, resourceConnection.getResponseCode());
			}
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
