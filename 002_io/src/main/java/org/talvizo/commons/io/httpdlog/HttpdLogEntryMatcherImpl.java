/*
 * Decides whether an access log entry passes a filter built from several criteria sets. Within one
 * set a single matching member is enough; across sets every condition must hold, and an empty set
 * adds no condition. The not-status set works the other way round: an entry whose status is in it
 * is rejected.
 */
package org.talvizo.commons.io.httpdlog;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talvizo.commons.io.rrr.HttpMethod;

public class HttpdLogEntryMatcherImpl implements HttpdLogEntryMatcher
{
	private Set<Pattern> anyInetAddresses;
	private Set<HttpMethod> anyHttpMethods;
	private Set<Pattern> anyPaths;
	private Set<Integer> anyStatuses;
	private Set<Integer> allNotStatuses;
	
	public HttpdLogEntryMatcherImpl()
	{
		anyInetAddresses = new HashSet<Pattern>();
		anyHttpMethods = new HashSet<HttpMethod>();
		anyPaths = new HashSet<Pattern>();
		anyStatuses = new HashSet<Integer>();
		allNotStatuses = new HashSet<Integer>();
	}
	
	/**
	 * Copies the set contents into fresh sets, so later additions to either object leave the other
	 * unchanged.
	 */
	public HttpdLogEntryMatcherImpl(HttpdLogEntryMatcherImpl src)
	{
		this();
		anyInetAddresses.addAll( src.anyInetAddresses );
		anyHttpMethods.addAll( src.anyHttpMethods );
		anyPaths.addAll( src.anyPaths );
		anyStatuses.addAll( src.anyStatuses );
		allNotStatuses.addAll( src.allNotStatuses );
	}
	
	public void addInetAddress(Pattern address)
	{
		anyInetAddresses.add( address );
	}
	
	public void addHttpMethod(HttpMethod method)
	{
		anyHttpMethods.add( method );
	}
	
	public void addPath(Pattern path)
	{
		anyPaths.add( path );
	}
	
	public void addStatus(Integer status)
	{
		anyStatuses.add( status );
	}
	
	public void addNotStatus(Integer status)
	{
		allNotStatuses.add( status );
	}
	
	@Override
	public boolean matches(HttpdLogEntry entry)
	{
		// An entry with a null status fails a non-empty status set and is never rejected by the
		// not-status set.
		return (
					   (anyInetAddresses.isEmpty() || this.stringMatchesAny( anyInetAddresses, entry.getInetAddress().getHostAddress() ))
					&& (anyHttpMethods.isEmpty() || httpMethodMatchesAny( anyHttpMethods, entry.getHttpMethod() ))
					&& (anyPaths.isEmpty() || this.stringMatchesAny( anyPaths, entry.getPath() ))
					&& (anyStatuses.isEmpty() || this.statusMatchesAny( anyStatuses, entry.getStatus() ))
					&& (!this.statusMatchesAny( allNotStatuses, entry.getStatus() ))
				);
	}
	
	/**
	 * Uses find(), so an unanchored pattern matches anywhere: "/api" matches "/v1/api/users".
	 */
	private static boolean stringMatchesAny(Set<Pattern> patterns, String s)
	{
		for (Pattern pattern : patterns)
		{
			Matcher matcher = pattern.matcher( s );
			if (matcher.find())
			{
				return true;
			}
		}
		return false;
	}
	
	private static boolean httpMethodMatchesAny(Set<HttpMethod> methods, HttpMethod method)
	{
		for (HttpMethod anyMethod : methods)
		{
			if (anyMethod == method)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares by value with equals; status 404 against {404, 500} gives true.
	 */
	private static boolean statusMatchesAny(Set<Integer> statuses, Integer status)
	{
		for (Integer anyStatus : statuses)
		{
			if (anyStatus.equals( status ))
			{
				return true;
			}
		}
		return false;
	}
}
