/*
 * Read-only view of one parsed web server access log line: client address, request time, method,
 * path, protocol, status, referer and user agent.
 */
package org.talvizo.commons.io.httpdlog;

import java.net.InetAddress;
import java.util.Date;

import org.talvizo.commons.io.rrr.HttpMethod;

public interface HttpdLogEntry
{
	public InetAddress getInetAddress();
	/**
	 * getTimestamp() will return a Java Date object.
	 */
	public Date getTimestamp();
	public HttpMethod getHttpMethod();
	public String getPath();
	public String getProtocol();
	public Integer getStatus();
	public String getReferer();
	public String getUserAgent();
}
