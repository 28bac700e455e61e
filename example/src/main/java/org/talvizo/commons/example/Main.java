/*
 * Configures console logging for org.talvizo loggers, then builds and runs a Jetty server on port
 * 8080 whose /api context hosts a JAX-RS servlet.
 */
package org.talvizo.commons.example;

import org.talvizo.commons.http.JAXRSServletDefinitionBuilder;
import org.talvizo.commons.http.ServerBuilder;
import org.talvizo.commons.http.ServletContextHandlerBuilder;
import org.talvizo.commons.io.log4j.Log4JConfiguration;

/**
 * Serves GreetingResource on http://localhost:8080/api/hello/{name} until stopped.
 */
public class Main {

	public static void main(String[] args) {
		Log4JConfiguration log4j = new Log4JConfiguration();
		log4j.addConsoleAppender(Log4JConfiguration.Level.NORMAL, Log4JConfiguration.WITH_DATETIMESTAMP);
		log4j.addLoggers(Log4JConfiguration.Level.NORMAL, "org.talvizo");

		// Scanning the jaxrs package as well registers the Logged filter and the status exception
		// mappers alongside GreetingResource.
		new ServerBuilder()
				.withApplicationName("Example")
				.withPort(8080)
				.withHandlerBuilder(new ServletContextHandlerBuilder()
						.withContextPath("/api")
						.withServletDefinition(new JAXRSServletDefinitionBuilder()
								.withProviderPackages("org.talvizo.commons.example", "org.talvizo.commons.jaxrs")
								.withFormattedOutput(true)
								.build()))
				.buildAndRun();
	}
}
