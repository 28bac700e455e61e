/*
 * Assembles a Jetty Server that listens on one port and holds, inside a ContextHandlerCollection,
 * one handler built from each collected HandlerBuilder. Configuration is copy-on-write: each with
 * method returns a modified clone. buildAndRun builds and starts the server, then blocks the
 * calling thread until it stops, logging start and stop under the application name.
 */
package org.talvizo.commons.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;

/**
 * <p>A Builder for a Jetty Server to simplify starting up the server</p>
 * 
 * <pre>
 * {@code
 * 
 * ServerBuilder serverBuilder = new ServerBuilder()
 * 		    .withApplicationName("EagleEye")
 * 			.withPort(8080)
 * 			.withHandlerBuilder(new ServletContextHandlerBuilder()
 * 				.withContextPath("/api")
 * 				.withServletDefinition(
 * 			        new JAXRSServletDefinitionBuilder()
 * 					    .withPathSpec("/v1/*")
 * 					    .withProviderPackages("org.talvizo.core.http.rest")
 * 					    .build()
 * 				)
 *		    );
 * 
 * serverBuilder.buildAndRun();
 * 
 * }
 * </pre> 
 */
public class ServerBuilder implements Cloneable {

	private static final Logger log = Logger.getLogger(ServerBuilder.class);

	private String applicationName = "Server";
	private int port = DEFAULT_PORT;
	public static final int DEFAULT_PORT = 8080;

	/**
	 * Handlers are built only when build runs, in insertion order, so one ServerBuilder can be
	 * built more than once.
	 */
	private List<HandlerBuilder> handlerBuilders = new ArrayList<HandlerBuilder>();

	@Override
	public ServerBuilder clone() {
		ServerBuilder builder = new ServerBuilder();
		builder.applicationName = this.applicationName;
		builder.port = this.port;
		// Shallow copy: the list is new, but its HandlerBuilder objects are shared with the
		// original.
		builder.handlerBuilders.addAll(this.handlerBuilders);
		return builder;
	}

	public ServerBuilder withApplicationName(String applicationName) {
		ServerBuilder builder = this.clone();
		builder.applicationName = applicationName;
		return builder;
	}

	public ServerBuilder withPort(int port) {
		ServerBuilder builder = this.clone();
		builder.port = port;
		return builder;
	}

	public ServerBuilder withHandlerBuilder(HandlerBuilder handlerBuilder) {
		ServerBuilder builder = this.clone();
		builder.handlerBuilders.add(handlerBuilder);
		return builder;
	}

	public Server build() {

		Server server = new Server(port);
		ContextHandlerCollection handlerCollection = new ContextHandlerCollection();
		
		for (HandlerBuilder handlerBuilder : handlerBuilders) {
			handlerCollection.addHandler(handlerBuilder.build());
		}
				
		server.setHandler(handlerCollection);
		
		return server;
	}

	public void buildAndRun() {
		Server server = this.build();

		try {
			server.start();
			log.info(String.format("%s (HTTP) started", applicationName));
			// join blocks until the server stops, so the "stopped" message below is logged only
			// after shutdown or a failure.
			server.join();
		}
		catch (Exception e) {
			log.fatal(e.getClass().getName() + " occurred. Msg = " + e.getMessage());
			// After any exception from start or join, stop and destroy are attempted. Their own
			// exceptions are logged and swallowed, so buildAndRun does not rethrow exceptions.
			try {
				server.stop();
				server.destroy();
			}
			catch (Exception e2) {
				log.fatal(e2.getClass().getName() + " occurred. Msg = " + e2.getMessage());
			}
		}
		log.info(String.format("%s (HTTP) stopped", applicationName));
	}
}
