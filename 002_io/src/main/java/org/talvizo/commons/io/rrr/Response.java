/*
 * Plain holder of a Remote's answer to a Request: HTTP status, content type and document text,
 * which stay 0 and null until their setters are called.
 */
package org.talvizo.commons.io.rrr;

import javax.ws.rs.core.MediaType;

/**
 * What a Remote answers to a Request.
 */
public class Response {

	private int status;
	private MediaType contentType;
	private String document;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public MediaType getContentType() {
		return contentType;
	}

	public void setContentType(MediaType contentType) {
		this.contentType = contentType;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}
}
