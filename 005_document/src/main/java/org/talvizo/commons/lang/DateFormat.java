package org.talvizo.commons.lang;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Named date patterns. SimpleDateFormat is not thread-safe, so every call returns a new one.
 */
public enum DateFormat {
	DEFAULT("yyyy-MM-dd HH:mm:ss"),
	DATETIME_MS_TZ("yyyy-MM-dd HH:mm:ss.SSS Z");

	private String pattern;

	private DateFormat(String pattern) {
		this.pattern = pattern;
	}

	public SimpleDateFormat getSimpleDateFormat() {
		return new SimpleDateFormat(pattern);
	}

	public SimpleDateFormat getSimpleDateFormat(Locale locale) {
		return new SimpleDateFormat(pattern, locale);
	}
}
