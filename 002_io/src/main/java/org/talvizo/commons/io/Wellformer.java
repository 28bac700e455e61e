package org.talvizo.commons.io;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wellformer rewrites XML text through a parser, so that it comes out well-formed, and indented
 * if asked for.
 */
public class Wellformer
{
	/**
	 * Text that is not well-formed XML throws IOException.
	 */
	public static String wellformXml(String xml, boolean indent)
		throws
			IOException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( true );
			Document document = factory.newDocumentBuilder().parse( new InputSource( new StringReader( xml ) ) );
			if (indent)
			{
				removeWhitespace( document );
			}
			return Serializer.toXML( document, indent );
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IOException( e );
		}
	}
	
	/**
	 * Drops the whitespace-only text between elements, which would otherwise come out as blank
	 * lines beside the new indentation.
	 */
	private static void removeWhitespace(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--)
		{
			Node child = children.item( i );
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty())
			{
				node.removeChild( child );
			}
			else
			{
				removeWhitespace( child );
			}
		}
	}
}
