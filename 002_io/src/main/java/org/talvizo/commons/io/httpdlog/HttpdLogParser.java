package org.talvizo.commons.io.httpdlog;

import java.text.ParseException;

/**
 * Implementations turn one raw log line into an entry and report unrecognised lines with
 * ParseException.
 */
public interface HttpdLogParser
{
	/**
	 * parseLine() parses a line of logfile data into a HttpdLogEntry object.
	 * The call will fail if the method does not recognize the logfile line.
	 * @param logLine a line of logfile data to be parsed
	 * @return a HttpdLogEntry object
	 */
	public HttpdLogEntry parseLine(String logLine)
		throws
			ParseException;
}
