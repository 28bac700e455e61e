/*
 * Test helper that starts a Jetty server from ServerBuilder and fetches a path from it over plain
 * HTTP. get reads the port back from the running server, so it only works on a server that start
 * has already started.
 */
package org.talvizo.commons.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Starts servers from ServerBuilder on a free port and GETs from them.
 */
final class Http {

	static Server start(HandlerBuilder handlerBuilder) throws Exception {
		// Port 0 lets the operating system pick any unused port, so no fixed port has to be free
		// for the tests.
		Server server = new ServerBuilder().withPort(0).withHandlerBuilder(handlerBuilder).build();
		server.start();
		return server;
	}

	/**
	 * The status, a space and the body.
	 */
	static String get(Server server, String path) throws IOException {
		// The real port is known only after start, and it is read from the first connector, which
		// must be a ServerConnector.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		int status = connection.getResponseCode();
		// From 400 up, HttpURLConnection throws from getInputStream, so the body comes from the
		// error stream instead; that stream can be null, and the result is then just the status
		// and a space, e.g. "404 ".
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
