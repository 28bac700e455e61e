package org.talvizo.commons.io.conf;

/**
 * Holds a value together with the expanded key it was found under.
 */
public class KeyValue
{
	public String key;
	public String value;
}
