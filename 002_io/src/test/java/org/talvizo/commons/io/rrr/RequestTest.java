/*
 * Tests Request: its short string of path and encoded query, the faults validate refuses, the long
 * string and the MD5 hash built from it, and UrlBuilder's URLs.
 */
package org.talvizo.commons.io.rrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;

import org.junit.Test;
import org.talvizo.commons.io.XMLValidator;

public class RequestTest {

	@Test
	public void getRequestIsItsPathAndEncodedQuery() {
		QueryParameters parameters = new QueryParameters();
		parameters.add("q", "a b&c");
		// Parameters come out sorted by key, so lang precedes q; "a b&c" is encoded as "a+b%26c".
		Request request = Request.buildXmlGetRequest("search", parameters);
		request.addQueryParameter("lang", "nl");
		assertEquals("search?lang=nl&q=a+b%26c", request.toString());
	}

	private static void assertRefused(Request request, String message) {
		try {
			request.validate();
			fail(message);
		} catch (IOException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void validateRefusesMissingAndMisplacedParts() throws Exception {
		// A fresh XML GET passes. Each later step adds one more fault, and the expected message
		// always names the newest one, so validate checks method, then Accept, then Content-Type,
		// then document.
		Request request = Request.buildXmlGetRequest("x");
		request.validate();
		request.setDocument("<a/>");
		assertRefused(request, "Document set in GET Request");
		request.setContentType(MediaType.APPLICATION_XML_TYPE);
		assertRefused(request, "Content-Type set in GET Request");
		request.setAccept(null);
		assertRefused(request, "Accept not set in Request");
		request.setMethod(null);
		assertRefused(request, "Method not set in Request");

		Request post = Request.buildXmlPostRequest("x", null);
		assertRefused(post, "Document not set in POST or PUT Request");
		// With no validator set, any document passes, even one with quantity 0.
		post.setDocument("<order><quantity>0</quantity></order>");
		post.validate();
		// This schema declares order with no type, which in XML Schema means any content, so the
		// quantity 0 document still passes.
		post.setXmlValidator(new XMLValidator(new ByteArrayInputStream(("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
				+ "<xs:element name='order'/></xs:schema>").getBytes(StandardCharsets.UTF_8))));
		post.validate();
		// <other/> is not declared, so validation fails with an IOException whose cause is the
		// SAXParseException.
		post.setDocument("<other/>");
		try {
			post.validate();
			fail("invalid document");
		} catch (IOException e) {
			assertEquals(org.xml.sax.SAXParseException.class, e.getCause().getClass());
		}
		// The document is set now, so the missing Content-Type is the fault reported.
		post.setContentType(null);
		assertRefused(post, "Content-Type not set in POST or PUT Request");
	}

	@Test
	public void longStringShowsHeadersParametersAndDocumentAndHashFollowsIt() {
		Request request = Request.buildXmlPostRequest("orders", "<order><id>1</id></order>");
		request.putExtraHttpRequestHeader("X-B", "2");
		request.putExtraHttpRequestHeader("X-A", "1");
		request.addQueryParameter("q", "a b");

		// Headers are listed sorted by name although X-B was put first, and the document is
		// reindented by two spaces under a declaration with standalone="no".
		assertEquals("Method: POST\nContent-Type: application/xml\nAccept: application/xml\n"
				+ "Extra-HTTP-Request-Headers:\n- X-A: 1\n- X-B: 2\nPath: orders\nQuery-Params:\n- q: a b\n\n"
				+ "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<order>\n  <id>1</id>\n</order>\n",
				request.toLongString());

		// Different whitespace in the document and a different header order still give the same
		// hash, as the long string is the same, but a changed header value gives a different one.
		Request same = Request.buildXmlPostRequest("orders", "<order>\n<id>1</id>\n</order>");
		same.putExtraHttpRequestHeader("X-A", "1");
		same.putExtraHttpRequestHeader("X-B", "2");
		same.addQueryParameter("q", "a b");
		assertEquals(request.getMd5Hash(), same.getMd5Hash());
		same.putExtraHttpRequestHeader("X-B", "3");
		assertNotEquals(request.getMd5Hash(), same.getMd5Hash());
	}

	@Test
	public void urlBuilderBuildsEncodedUrlsFromCopies() throws Exception {
		// Each with method returns a copy, so base keeps no port and no parameter; the value is
		// encoded with space as "+", "/" as %2F and ü as its UTF-8 bytes %C3%BC.
		UrlBuilder base = new UrlBuilder().withScheme(Scheme.HTTPS).withHost("example.org").withPath("a/b");
		UrlBuilder full = base.withPort(8443).withRequestParameter("q", "x y/ü");
		assertEquals(new URL("https://example.org:8443/a/b?q=x+y%2F%C3%BC"), full.build());
		assertEquals(new URL("https://example.org/a/b"), base.build());

		// Without a scheme or without a host, build must throw IOException.
		for (UrlBuilder incomplete : new UrlBuilder[] { base.withScheme(null), base.withHost(null) }) {
			try {
				incomplete.build();
				fail();
			} catch (IOException e) {
			}
		}
	}
}
