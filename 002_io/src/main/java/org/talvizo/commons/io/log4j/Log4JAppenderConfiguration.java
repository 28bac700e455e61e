package org.talvizo.commons.io.log4j;

/**
 * Collects what an appender's messages show and turns it into a log4j PatternLayout pattern:
 * date and time, application name, level and class, in that order, then the message.
 */
public class Log4JAppenderConfiguration {

	private String applicationName = null;
	private boolean level = false;
	private boolean clazz = false;
	private boolean dateTimestamp = false;
	private boolean milliseconds = false;

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void showLevel() {
		level = true;
	}

	public void showClass() {
		clazz = true;
	}

	public void showDateTimestamp() {
		dateTimestamp = true;
	}

	/**
	 * Adds milliseconds to the date and time, or shows the time with milliseconds on its own.
	 */
	public void showMilliseconds() {
		milliseconds = true;
	}

	public String getPatternLayout() {
		StringBuilder pattern = new StringBuilder();
		if (dateTimestamp || milliseconds) {
			pattern.append("%d{").append(dateTimestamp ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss");
			pattern.append(milliseconds ? ".SSS} " : "} ");
		}
		if (applicationName != null) {
			pattern.append("[").append(applicationName).append("] ");
		}
		if (level) {
			pattern.append("%-5p ");
		}
		if (clazz) {
			pattern.append("%c: ");
		}
		return pattern.append("%m%n").toString();
	}
}
