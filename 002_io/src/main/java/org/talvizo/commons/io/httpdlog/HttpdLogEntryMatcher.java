package org.talvizo.commons.io.httpdlog;

/**
 * Filter for log entries; each implementation decides which fields take part.
 */
public interface HttpdLogEntryMatcher
{
	/**
	 * matches() returns true if logEntry is a match for this matcher,
	 * according to the rules defined by this matcher.
	 */
	boolean matches(HttpdLogEntry logEntry);
}
