/*
 * Deployment stages; Configuration uses the constant's name as a key segment.
 */
package org.talvizo.commons.io;

public enum Mode {
	MOCK,
	DEVELOPMENT,
	TEST,
	ACCEPTANCE,
	PRODUCTION;
}
