package org.talvizo.commons.http;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Servlet;

import org.eclipse.jetty.servlet.ServletHolder;

/**
 * <p>A servlet, the path spec it is mapped to and its init parameters, as handed to
 * ServletContextHandlerBuilder</p>
 */
public class ServletDefinition {

	private Servlet servlet;
	private String pathSpec;
	private Map<String, String> initParameters = new LinkedHashMap<String, String>();

	public ServletDefinition(Servlet servlet, String pathSpec) {
		this.servlet = servlet;
		this.pathSpec = pathSpec;
	}

	/**
	 * Adds to this definition and returns it, so calls can be chained.
	 */
	public ServletDefinition withInitParameter(String name, String value) {
		initParameters.put(name, value);
		return this;
	}

	public ServletHolder buildServletHolder() {
		ServletHolder holder = new ServletHolder(servlet);
		holder.setInitParameters(initParameters);
		return holder;
	}

	public String getPathSpec() {
		return pathSpec;
	}
}
