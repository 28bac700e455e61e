package org.talvizo.commons.io.httpdlog;

import java.io.IOException;

public interface HttpdLogEntrySerializer
{
	/**
	 * open() is typically called before any other method.
	 */
	public void open()
		throws
			IOException;

	/**
	 * printHeader() is usually called immediately after open()
	 * (if applicable).
	 */
	public void printHeader()
		throws
			IOException;
	/**
	 * Called once per entry, between printHeader() and printFooter().
	 */
	public void printLogEntry(HttpdLogEntry logEntry)
		throws
			IOException;
	/**
	 * Called after the last entry and before close(), where applicable.
	 */
	public void printFooter()
		throws
			IOException;
	
	/**
	 * close() is typically called after any other method,
	 * but *before* the output stream is closed.
	 */
	public void close()
		throws
			IOException;
}
