package org.talvizo.commons.io;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Serializer writes a DOM XML document as text, declared as UTF-8.
 */
public class Serializer
{
	public String toXML(Document document)
		throws
			IOException
	{
		return toXML( document, false );
	}
	
	/**
	 * With indent, each element starts on a line of its own, indented by two spaces a level.
	 */
	static String toXML(Document document, boolean indent)
		throws
			IOException
	{
		StringWriter writer = new StringWriter();
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
			if (indent)
			{
				transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
				transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "2" );
			}
			transformer.transform( new DOMSource( document ), new StreamResult( writer ) );
		}
		catch (TransformerException e)
		{
			throw new IOException( e );
		}
		return writer.toString();
	}
}
