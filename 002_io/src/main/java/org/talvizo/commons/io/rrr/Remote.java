/*
 * Sends a Request to a remote endpoint and returns its Response.
 */
package org.talvizo.commons.io.rrr;

import java.io.IOException;

public interface Remote {
	public Response call(Request request) throws IOException;
}
