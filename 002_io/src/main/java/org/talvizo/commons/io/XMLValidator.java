/*
 * Checks XML documents against one W3C XML Schema that is compiled once, from a file or a stream,
 * when the object is built. Both public constructors first run the private one, which makes a
 * schema factory that resolves resources referenced by the schema through
 * ClasspathResourceResolver, and then keep one validator made from the compiled schema. The DOM
 * and string forms of validate() turn their input into a byte stream and pass it to the stream
 * form, which hands it to that validator; a document that does not conform comes back as a
 * SAXException.
 */
package org.talvizo.commons.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XMLValidator validates a XML documents against one or several XML schema definition files. 
 */
public class XMLValidator
{
	private SchemaFactory schemaFactory;
	/**
	 * Made once per instance and reused by every validate() call.
	 */
	private Validator validator;
	
	private XMLValidator()
		throws
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException
	{
		this.schemaFactory = SchemaFactory.newInstance( XMLConstants.W3C_XML_SCHEMA_NS_URI );
		schemaFactory.setResourceResolver( new ClasspathResourceResolver() );		
	}
	
	public XMLValidator(File file)
		throws
			FileNotFoundException,
			SAXException,
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException
	{
		this();
		
		// Checked here so a missing schema gives a message with the absolute path rather than a
		// parser error.
		if (!file.exists()) throw new FileNotFoundException( "XSD file " + file.getAbsolutePath() + " not found in validate()" );
		
		Schema schema = schemaFactory.newSchema( file );
		this.validator = schema.newValidator();
		// An empty protocol list stops the validator from loading external DTDs referenced by
		// validated documents.
		this.validator.setProperty( XMLConstants.ACCESS_EXTERNAL_DTD, "" );
	}
	
	public XMLValidator(InputStream is)
		throws
			FileNotFoundException,
			SAXException,
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException
	{
		this();
		
		Source source = new StreamSource( is );
		
		Schema schema = schemaFactory.newSchema( source );
		this.validator = schema.newValidator();
		this.validator.setProperty( XMLConstants.ACCESS_EXTERNAL_DTD, "" );
	}
	
	/**
	 * validate() validates a DOM XML document against the schema.
	 */
	public void validate(Document document)
		throws
			SAXException,
			IOException
	{
		Serializer serializer = new Serializer();
		// The DOM is first written out as text by Serializer, then encoded as UTF-8 bytes for the
		// stream form of validate().
		InputStream is = IOUtils.toInputStream( serializer.toXML( document ), "UTF-8" );
		try
		{
			validate( is );
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
	}
	
	/**
	 * validate() validates another XML document against the schema.
	 */
	public void validate(String text)
		throws
			SAXException,
			IOException
	{
		// Encoded as UTF-8, the encoding the parser reads when the text declares none.
		InputStream is = new ByteArrayInputStream( text.getBytes( StandardCharsets.UTF_8 ) );
		try
		{
			validate( is );
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
	}

	public void validate(InputStream is)
		throws
			FileNotFoundException,
			IOException,
			SAXException
	{
		Source source = new StreamSource( is );
		validator.validate( source );
	}
}
