/*
 * Builds a log4j setup in code by keeping a registry of named loggers and appenders and wiring
 * every registered appender to every registered logger. A logger added later receives all existing
 * appenders, and an appender added later is attached to all existing loggers, so the two kinds of
 * calls can come in any order. Each appender gets a threshold and a pattern layout derived from
 * the same Level and extras flags.
 */
package org.talvizo.commons.io;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.net.SyslogAppender;
import org.talvizo.commons.io.log4j.Log4JAppenderConfiguration;

public class Log4JConfiguration {

	public static final int NONE = 0;
	/**
	 * Bit flags for extras; combine with |, e.g. WITH_DATETIMESTAMP|WITH_MILLISECONDS is 3.
	 */
	public static final int WITH_DATETIMESTAMP = (1 << 0);
	public static final int WITH_MILLISECONDS = (1 << 1);

	public enum Level {
		NONE, QUIET, NORMAL, VERBOSE;

		/**
		 * Matching is exact and case-sensitive; unknown names, including "verbose" or null, fall
		 * back to NORMAL.
		 */
		public static Level parse(String name) {
			for (Level l : values())
				if (l.name().equals(name))
					return l;
			return NORMAL;
		}
	}

	private String applicationName = null;
	private Map<String,Logger> loggers = new HashMap<String, Logger>();
	private Map<String,AppenderSkeleton> appenders = new HashMap<String, AppenderSkeleton>();
	/**
	 * Per-kind counters used to number appender names such as Stdout1, File2 or Syslog1; they
	 * never decrease, so names of deleted appenders are not reused.
	 */
	private int consoleAppenderCount = 0;
	private int fileAppenderCount = 0;
	private int syslogAppenderCount = 0;

	public Log4JConfiguration() {
	}
	
	public Log4JConfiguration(String applicationName) {
		this();
		this.applicationName = applicationName;
	}

	public void addLogger(String packageQualifiedClassName, Level level) {
		Logger logger = Logger.getLogger(packageQualifiedClassName);
		// NONE, QUIET, NORMAL and VERBOSE map to log4j OFF, WARN, INFO and DEBUG; setAppenderLevel
		// uses the same mapping for thresholds.
		if (level == Level.NONE)
			logger.setLevel(org.apache.log4j.Level.OFF);
		else if (level == Level.QUIET)
			logger.setLevel(org.apache.log4j.Level.WARN);
		else if (level == Level.NORMAL)
			logger.setLevel(org.apache.log4j.Level.INFO);
		else
			logger.setLevel(org.apache.log4j.Level.DEBUG);
		for (Appender appender : appenders.values())
			logger.addAppender(appender);
		loggers.put(packageQualifiedClassName, logger);
	}

	public String addConsoleAppender(Level level, int extras) {
		ConsoleAppender appender = new ConsoleAppender();
		consoleAppenderCount++;
		String appenderName = "Stdout" + consoleAppenderCount;
		appender.setName(appenderName);
		appender.setTarget("System.out");
		appender.activateOptions();
		setupAndStore(appenderName, appender, level, extras);
		return appenderName;
	}

	public String addFileAppender(Level level, int extras, String fileName) {
		FileAppender appender = new FileAppender();
		fileAppenderCount++;
		String appenderName = "File" + fileAppenderCount;
		appender.setName(appenderName);
		appender.setFile(fileName);
		setupAndStore(appenderName, appender, level, extras);
		// Activated after the layout is set, so the file is opened with the final settings.
		appender.activateOptions();
		return appenderName;
	}

	public String addSyslogAppender(Level level, int extras, String syslogHost) {
		SyslogAppender appender = new SyslogAppender();
		syslogAppenderCount++;
		String appenderName = "Syslog" + syslogAppenderCount;
		appender.setName(appenderName);
		appender.setSyslogHost(syslogHost);
		appender.setFacility("DAEMON");
		setupAndStore(appenderName, appender, level, extras);
		appender.activateOptions();
		return appenderName;
	}

	/**
	 * Unknown names are ignored; otherwise the appender is detached from every registered logger
	 * before it is closed.
	 */
	public void deleteAppender(String name) {
		AppenderSkeleton appender = appenders.get(name);
		if (appender != null) {
			for (Logger logger : loggers.values())
				logger.removeAppender(appender);
			appenders.remove(name);
			appender.close();
		}
	}

	private void setupAndStore(String name, AppenderSkeleton appender,
			Level level, int extras) {
		appenders.put(name, appender);
		updateAppenderLevelAndLayout(name, level, extras);
		for (Map.Entry<String, Logger> logger : loggers.entrySet())
			logger.getValue().addAppender(appender);
	}
	
	
	/**
	 * Can be called again later to retune an existing appender; an unknown name does nothing.
	 */
	public void updateAppenderLevelAndLayout(String name, Level level, int extras) {
		AppenderSkeleton appender = appenders.get(name);
		if( appender!=null ) {
			setAppenderLevel(appender, level);
			setAppenderLayout(appender,applicationName,  level, extras);
		}
	}

	private static void setAppenderLevel(AppenderSkeleton appender, Level level) {
		if (level == Level.NONE)
			appender.setThreshold(org.apache.log4j.Level.OFF);
		else if (level == Level.QUIET)
			appender.setThreshold(org.apache.log4j.Level.WARN);
		else if (level == Level.NORMAL)
			appender.setThreshold(org.apache.log4j.Level.INFO);
		else
			appender.setThreshold(org.apache.log4j.Level.DEBUG);
	}

	private static void setAppenderLayout(AppenderSkeleton appender,
			String applicationName, Level level, int extras) {
		Log4JAppenderConfiguration lac = new Log4JAppenderConfiguration();
		if (applicationName != null)
			lac.setApplicationName(applicationName);
		// NONE and QUIET show neither level nor class, NORMAL adds the level, VERBOSE adds level
		// and class.
		if (level == Level.NORMAL)
			lac.showLevel();
		else if (level == Level.VERBOSE) {
			lac.showLevel();
			lac.showClass();
		}
		if ((extras & WITH_DATETIMESTAMP) != 0)
			lac.showDateTimestamp();
		if ((extras & WITH_MILLISECONDS) != 0)
			lac.showMilliseconds();
		appender.setLayout(new PatternLayout(lac.getPatternLayout()));
	}
}
