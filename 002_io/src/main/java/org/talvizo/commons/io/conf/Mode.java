package org.talvizo.commons.io.conf;

/**
 * Deployment stages; Configuration uses each lowercase name as a key segment.
 */
public enum Mode
{
	MOCK,
	DEVELOPMENT,
	BUILD,
	TEST,
	ACCEPTANCE,
	PRODUCTION;
}
