/*
 * Produces a Jetty ServletContextHandler mounted at a context path, with or without session
 * support, and registers each collected ServletDefinition under its own path spec. Settings change
 * copy-on-write through with methods that return clones. build creates a new handler on every
 * call.
 */
package org.talvizo.commons.http;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * <p>Builder supporting the configuration of a Jetty ServletContextHandler</p> 
 */
public class ServletContextHandlerBuilder implements HandlerBuilder {
	
	private boolean sessions = false;
	private String contextPath = "/";
	/**
	 * Kept in insertion order. In build, each entry's servlet holder is added to the handler under
	 * that entry's path spec.
	 */
	private List<ServletDefinition> servletDefinitions = new ArrayList<ServletDefinition>();

	@Override
	public ServletContextHandlerBuilder clone() {
		ServletContextHandlerBuilder builder = new ServletContextHandlerBuilder();
		builder.sessions = sessions;
		builder.contextPath = contextPath;
		builder.servletDefinitions.addAll(servletDefinitions);
		return builder;
	}

	public ServletContextHandlerBuilder withSessions(boolean sessions) {
		ServletContextHandlerBuilder builder = this.clone();
		builder.sessions = sessions;
		return builder;
	}

	public ServletContextHandlerBuilder withServletDefinition(ServletDefinition def) {
		ServletContextHandlerBuilder builder = this.clone();
		builder.servletDefinitions.add(def);
		return builder;
	}

	public ServletContextHandlerBuilder withContextPath(String contextPath) {
		ServletContextHandlerBuilder builder = this.clone();
		builder.contextPath = contextPath;
		return builder;
	}

	@Override
	public Handler build() {
		// Options bitmask: NO_SESSIONS adds no session handling, SESSIONS turns it on.
		int withOrWithoutSessions = ServletContextHandler.NO_SESSIONS;
		if (sessions) {
			withOrWithoutSessions = ServletContextHandler.SESSIONS;
		}
		final ServletContextHandler handler = new ServletContextHandler(withOrWithoutSessions);
		handler.setContextPath(contextPath);
		for (ServletDefinition def : servletDefinitions) {
			handler.addServlet(def.buildServletHolder(), def.getPathSpec());
		}

		return handler;
	}
}
