/*
 * Configures a Jersey ServletContainer as a ServletDefinition through a copy-on-write fluent API.
 * Each with method clones the current builder, changes one setting on the copy and returns it, so
 * a builder can serve as a reusable template. build turns the settings into a path spec and two
 * Jersey init parameters.
 */
package org.talvizo.commons.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.glassfish.jersey.servlet.ServletContainer;

/**
 * <p>A Builder for an instance of a ServletDefinition that delegates to the Jersey 
 * servlet container for JAX-RS</p> 
 */
public class JAXRSServletDefinitionBuilder implements Cloneable {

	private String pathSpec = "/*";
	private boolean formattedOutput;
	/**
	 * Accumulates across calls: withProviderPackages("a") followed by withProviderPackages("b")
	 * produces "a,b" in the init parameter that build sets.
	 */
	private List<String> providerPackages = new ArrayList<String>();

	@Override
	public JAXRSServletDefinitionBuilder clone() {
		JAXRSServletDefinitionBuilder builder = new JAXRSServletDefinitionBuilder();
		builder.pathSpec = this.pathSpec;
		builder.formattedOutput = this.formattedOutput;
		// Copies the entries into the clone's own list, so later additions to the clone never
		// reach the original.
		builder.providerPackages.addAll(this.providerPackages);
		return builder;
	}

	public JAXRSServletDefinitionBuilder withPathSpec(String pathSpec) {
		JAXRSServletDefinitionBuilder builder = this.clone();
		builder.pathSpec = pathSpec;
		return builder;
	}

	public JAXRSServletDefinitionBuilder withFormattedOutput(boolean formattedOutput) {
		JAXRSServletDefinitionBuilder builder = this.clone();
		builder.formattedOutput = formattedOutput;
		return builder;
	}

	public JAXRSServletDefinitionBuilder withProviderPackages(String ...providerPackages) {
		JAXRSServletDefinitionBuilder builder = this.clone();
		builder.providerPackages.addAll(Arrays.asList(providerPackages));
		return builder;
	}

	public ServletDefinition build() {
		return new ServletDefinition(new ServletContainer(), pathSpec)
				.withInitParameter("jersey.config.xml.formatOutput", Boolean.toString(formattedOutput))
				.withInitParameter("jersey.config.server.provider.packages", String.join(",", providerPackages));
	}

}
