/*
 * Checks that a servlet answers under its context path with its init parameters, and that the with
 * methods of ServerBuilder and ServletContextHandlerBuilder leave the builder they are called on
 * as it was.
 */
package org.talvizo.commons.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.junit.Test;

public class ServerBuilderTest {

	/**
	 * The reply carries the "greeted" init parameter, so it shows that the definition's parameters
	 * reached the servlet.
	 */
	public static class HelloServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.getWriter().print("hello " + getInitParameter("greeted"));
		}
	}

	@Test
	public void servesUnderItsContextPath() throws Exception {
		ServletContextHandlerBuilder context = new ServletContextHandlerBuilder()
				.withContextPath("/ctx")
				.withServletDefinition(new ServletDefinition(new HelloServlet(), "/hello/*").withInitParameter("greeted", "world"));
		// The returned builder is dropped; the test expects the context to stay at /ctx, so this
		// call must not change context.
		context.withContextPath("/other");
		Server server = Http.start(context);
		try {
			assertEquals("200 hello world", Http.get(server, "/ctx/hello/x"));
			// Nothing is mapped under /other, so Jetty answers 404.
			assertTrue(Http.get(server, "/other/hello/x").startsWith("404"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withMethodsLeaveTheBuilderUnchanged() {
		ServerBuilder base = new ServerBuilder();
		// The result of the chain is thrown away, so build must still use the default port and add
		// no handlers, as the next two lines expect.
		base.withPort(9999).withHandlerBuilder(new ServletContextHandlerBuilder());
		Server server = base.build();
		assertEquals(ServerBuilder.DEFAULT_PORT, ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getPort());
		assertEquals(0, ((ContextHandlerCollection) server.getHandler()).getChildHandlers().length);
	}
}
