/*
 * Fluent variant of the matcher: each with method adds a criterion and returns the builder for
 * chaining. build() returns a separate copy, so later additions leave earlier built matchers
 * unchanged.
 */
package org.talvizo.commons.io.httpdlog;

import java.util.regex.Pattern;

import org.talvizo.commons.io.rrr.HttpMethod;

public class HttpdlogEntryMatcherBuilder extends HttpdLogEntryMatcherImpl
{
	public HttpdlogEntryMatcherBuilder withInetAddress(Pattern address)
	{
		this.addInetAddress( address );
		return this;
	}
	
	public HttpdlogEntryMatcherBuilder withHttpMethod(HttpMethod method)
	{
		this.addHttpMethod( method );
		return this;
	}
	
	public HttpdlogEntryMatcherBuilder withPath(Pattern path)
	{
		this.addPath( path );
		return this;
	}
	
	public HttpdLogEntryMatcher build()
	{
		return new HttpdLogEntryMatcherImpl( this );
	}
}
