/*
 * Builds a ServletDefinition that mounts a new VaadinServlet at a path spec with the UI class as
 * an init parameter; each with-method modifies a copy, leaving the original builder unchanged.
 */
package org.talvizo.commons.vaadin;

import com.vaadin.server.VaadinServlet;

import org.talvizo.commons.http.ServletDefinition;

public class VaadinServletDefinitionBuilder implements Cloneable {
	/**
	 * Defaults to every request path.
	 */
	private String pathSpec = "/*";
	private boolean formattedOutput;
	private String uiClass;

	@Override
	public VaadinServletDefinitionBuilder clone() {
		var builder = new VaadinServletDefinitionBuilder();
		builder.pathSpec = pathSpec;
		builder.formattedOutput = formattedOutput;
		builder.uiClass = uiClass;
		return builder;
	}

	public VaadinServletDefinitionBuilder withPathSpec(final String pathSpec) {
		var builder = clone();
		builder.pathSpec = pathSpec;
		return builder;
	}

	public VaadinServletDefinitionBuilder withFormattedOutput(final boolean formattedOutput) {
		var builder = clone();
		builder.formattedOutput = formattedOutput;
		return builder;
	}

	public VaadinServletDefinitionBuilder withUIClass(final String uiClass) {
		var builder = clone();
		builder.uiClass = uiClass;
		return builder;
	}

	/**
	 * Each call creates a new VaadinServlet, and productionMode is always "true".
	 */
	public ServletDefinition build() {
		return new ServletDefinition(new VaadinServlet(), pathSpec)
				.withInitParameter("ui", uiClass)
				.withInitParameter("productionMode","true");
	}
}
