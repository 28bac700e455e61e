/*
 * The HTTP verbs a Request can carry in its method field.
 */
package org.talvizo.commons.io.rrr;

public enum HttpMethod {
	DELETE,
	GET,
	HEAD,
	OPTIONS,
	POST,
	PUT
}
