package org.talvizo.commons.io.rrr;

public enum Scheme {
	HTTP,
	HTTPS
}
