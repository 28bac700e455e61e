/*
 * Resolves the includes and imports of a schema through the thread's context class loader. The
 * constructor looks up a DOMImplementationLS once, and each resolveResource call then opens the
 * named resource and wraps its stream in a new LSInput built from that implementation.
 */
package org.talvizo.commons.io;

import java.io.InputStream;

import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * ClasspathResourceResolver resolves the includes and imports of a XML schema from the classpath.
 * A resource not found there is left to the default resolution.
 */
public class ClasspathResourceResolver implements LSResourceResolver
{
	private DOMImplementationLS domImplementationLS;
	
	public ClasspathResourceResolver()
		throws
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException
	{
		// The registry lookup is where the three checked exceptions of the constructor come from.
		DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
		this.domImplementationLS = (DOMImplementationLS) registry.getDOMImplementation( "LS" );
	}
	
	@Override
	public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI)
	{
		// Returning null leaves the resource to the schema parser's default resolution; that
		// happens here with no systemId and below when the resource is not found.
		if (systemId == null)
		{
			return null;
		}
		// Class loader resource names have no leading slash, so "/xsd/common.xsd" becomes
		// "xsd/common.xsd", while "xsd/common.xsd" is used as it is.
		String name = systemId.startsWith( "/" ) ? systemId.substring( 1 ) : systemId;
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream( name );
		if (is == null)
		{
			return null;
		}
		LSInput input = domImplementationLS.createLSInput();
		input.setByteStream( is );
		input.setPublicId( publicId );
		input.setSystemId( systemId );
		input.setBaseURI( baseURI );
		return input;
	}
}
