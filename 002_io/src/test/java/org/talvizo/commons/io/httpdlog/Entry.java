/*
 * HttpdLogEntry for the tests, with address, method, path and status from the constructor and
 * fixed values for everything else. Its user agent holds a comma and quotes, so the CSV output has
 * to quote it.
 */
package org.talvizo.commons.io.httpdlog;

import java.net.InetAddress;
import java.util.Date;

import org.talvizo.commons.io.rrr.HttpMethod;

/**
 * An access-log entry as a caller's HttpdLogParser would give it.
 */
class Entry implements HttpdLogEntry {

	private final InetAddress address;
	private final HttpMethod method;
	private final String path;
	private final Integer status;

	Entry(String address, HttpMethod method, String path, Integer status) throws Exception {
		// A literal IP address such as "::1" is parsed by getByName without a name lookup.
		this.address = InetAddress.getByName(address);
		this.method = method;
		this.path = path;
		this.status = status;
	}

	public InetAddress getInetAddress() { return address; }
	/**
	 * Time 0 is the epoch, so in UTC the CSV shows 1970-01-01 00:00:00.000 +0000.
	 */
	public Date getTimestamp() { return new Date(0); }
	public HttpMethod getHttpMethod() { return method; }
	public String getPath() { return path; }
	public String getProtocol() { return "HTTP/1.1"; }
	public Integer getStatus() { return status; }
	public String getReferer() { return "-"; }
	public String getUserAgent() { return "curl/8, \"x\""; }
}
