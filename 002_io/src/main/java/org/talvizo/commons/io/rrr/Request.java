/*
 * Describes one HTTP call: method, Content-Type, Accept, extra headers, path, query parameters and
 * an optional body document. The static factories preset these fields for XML GET and POST.
 * validate checks that the combination is consistent and, for XML bodies, runs the optional
 * validator. toString gives only the path and query, while toLongString dumps every set field and
 * is the text that getMd5Hash hashes.
 */
package org.talvizo.commons.io.rrr;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.core.MediaType;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;
import org.talvizo.commons.io.Wellformer;
import org.talvizo.commons.io.XMLValidator;
import org.xml.sax.SAXException;

/**
 * We are using an XML domain model.
 */
public class Request {

	/**
	 * Used only in toLongString, when wellforming the XML document fails.
	 */
	private final static Logger log = Logger.getLogger(Request.class);

	private HttpMethod method;
	private MediaType contentType;
	private MediaType accept;
	private Map<String,String> extraHttpRequestHeaders = new HashMap<String,String>();

	private String path;
	/**
	 * Starts empty; buildXmlGetRequest replaces it with the caller's own instance, so
	 * addQueryParameter then adds to that shared object.
	 */
	private QueryParameters queryParameters = new QueryParameters();

	/**
	 * Request body; validate requires it for POST and PUT and rejects it for GET.
	 */
	private String document;

	/**
	 * Optional; when set, validate runs it on the document of a POST or PUT request whose
	 * Content-Type is XML.
	 */
	private XMLValidator xmlValidator;

	/**
	 * Path stays null, so toString yields only the query part, or an empty string when there are
	 * no parameters.
	 */
	public static Request buildXmlGetRequest() {
		return buildXmlGetRequest(null, new QueryParameters());
	}

	public static Request buildXmlGetRequest(String path) {
		return buildXmlGetRequest(path, new QueryParameters());
	}

	public static Request buildXmlGetRequest(String path, QueryParameters queryParameters) {
		Request request = new Request();
		request.method = HttpMethod.GET;
		request.accept = MediaType.APPLICATION_XML_TYPE;
		request.path = path;
		request.queryParameters = queryParameters;
		return request;
	}

	/**
	 * Sets both Content-Type and Accept to XML, so validate passes as long as the document is not
	 * null.
	 */
	public static Request buildXmlPostRequest(String path, String document) {
		Request request = new Request();
		request.method = HttpMethod.POST;
		request.contentType = MediaType.APPLICATION_XML_TYPE;
		request.accept = MediaType.APPLICATION_XML_TYPE;
		request.path = path;
		request.document = document;
		return request;
	}

	
	public void putExtraHttpRequestHeader(String key, String value) {
		extraHttpRequestHeaders.put(key, value);
	}

	public void addQueryParameter(String key, String value) {
		queryParameters.add(key, value);
	}

	/**
	 * Method and Accept are always required. A GET may have neither Content-Type nor document; a
	 * POST or PUT needs both. DELETE, HEAD and OPTIONS get no further checks.
	 */
	public void validate() throws IOException {
		if (method == null) {
			throw new IOException("Method not set in Request");
		}
		if (accept == null) {
			throw new IOException("Accept not set in Request");
		}
		if (method == HttpMethod.GET) {
			if (contentType != null) {
				throw new IOException("Content-Type set in GET Request");
			}
			if (document != null) {
				throw new IOException("Document set in GET Request");
			}
		} else if (method == HttpMethod.POST || method == HttpMethod.PUT) {
			if (contentType == null) {
				throw new IOException("Content-Type not set in POST or PUT Request");
			}
			if (document == null) {
				throw new IOException("Document not set in POST or PUT Request");
			}
			try {
				// MediaType.equals compares type, subtype and parameters, so a Content-Type such
				// as application/xml with a charset parameter skips the validator.
				if (MediaType.APPLICATION_XML_TYPE.equals(contentType)) {
					if (xmlValidator != null) {
						xmlValidator.validate(document);
					}
				}
			} catch (SAXException e) {
				// Wrapped so that callers of validate only have to handle IOException.
				throw new IOException(e);
			}
		}
	}

	/**
	 * Any change to method, media types, headers, path, parameters or document changes the hash.
	 * Header order does not, because the headers are sorted first.
	 */
	public String getMd5Hash() {
		return DigestUtils.md5Hex(toLongString());
	}

	/**
	 * Only the path and the query parameters are included.
	 */
	@Override
	public String toString() {
		// With path "items" and no parameters the result is "items"; with parameters, "?" and
		// QueryParameters.toString are appended.
		StringBuffer buf = new StringBuffer();
		if (path != null) {
			buf.append(path);
		}
	    if (queryParameters != null) {
			if (!queryParameters.isEmpty()) {
				buf.append("?"+queryParameters.toString());
			}
	    }
		return buf.toString();
	}

	/**
	 * Writes one labelled line per non-null field in a fixed order, with the document last after a
	 * blank line; XML documents are reformatted through Wellformer.
	 */
	public String toLongString() {
		StringBuffer buf = new StringBuffer();
		if (method != null) {
			buf.append("Method: "+method+"\n");
		}
		if (contentType != null) {
			buf.append("Content-Type: "+contentType+"\n");
		}
		if (accept != null) {
			buf.append("Accept: "+accept+"\n");
		}
		if (extraHttpRequestHeaders != null) {
			if (!extraHttpRequestHeaders.isEmpty()) {
				buf.append("Extra-HTTP-Request-Headers:\n");
				buf.append(getExtraHttpRequestHeadersAsString());
			}
		}
		if (path != null) {
			buf.append("Path: "+path+"\n");
		}
		if (queryParameters != null) {
			if (!queryParameters.isEmpty()) {
				buf.append("Query-Params:\n"+queryParameters.asList());
			}
		}
		if (document != null) {
			if (MediaType.APPLICATION_XML_TYPE.equals(contentType)) {
				try {
			    	// If wellforming fails, the error is logged and the document is shown as given.
			    	buf.append("\n"+Wellformer.wellformXml(document,true));
				} catch (IOException e) {
					log.error(e.getClass().getName()+" occurred. Msg="+e.getMessage());
					buf.append("\n"+document+"\n");
				}
			} else {
			    buf.append("\n"+document+"\n");
			}
		}
		return buf.toString();
	}

	private String getExtraHttpRequestHeadersAsString() {
		StringBuffer buf = new StringBuffer();
		if (extraHttpRequestHeaders != null) {
			// Sorting by key keeps the output, and so the MD5 hash, independent of HashMap
			// iteration order.
			TreeMap<String,String> treeMap = new TreeMap<String,String>();
			treeMap.putAll(extraHttpRequestHeaders);
			for (Map.Entry<String, String> entry : treeMap.entrySet()) {
				buf.append("- "+entry.getKey()+": "+entry.getValue()+"\n");
			}
		}
		return buf.toString();
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public MediaType getContentType() {
		return contentType;
	}

	public void setContentType(MediaType contentType) {
		this.contentType = contentType;
	}

	public MediaType getAccept() {
		return accept;
	}

	public void setAccept(MediaType accept) {
		this.accept = accept;
	}

	/**
	 * Returns the live map, so changes made through it show up in toLongString and getMd5Hash.
	 */
	public Map<String, String> getExtraHttpRequestHeaders() {
		return extraHttpRequestHeaders;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns the live object; adding to it changes this request.
	 */
	public QueryParameters getQueryParameters() {
		return queryParameters;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public void setXmlValidator(XMLValidator xmlValidator) {
		this.xmlValidator = xmlValidator;
	}

}
