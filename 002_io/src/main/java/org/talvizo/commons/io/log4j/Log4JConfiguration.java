package org.talvizo.commons.io.log4j;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.net.SyslogAppender;

/**
 * Simplified representation of a log4j configuration.
 * <p>
 * Allows for easy up/down dating of Level settings.
 * Takes care of creating appropriate message layout
 * according to Level and other preferences.
 */
public class Log4JConfiguration {

	/**
	 * Bit flags for the extras argument, combined with OR: WITH_DATETIMESTAMP | WITH_MILLISECONDS
	 * is 3. NONE sets no bits.
	 */
	public final static int NONE           = 0b00000000000000000000000000000000;
	public final static int WITH_DATETIMESTAMP       = 0b00000000000000000000000000000001;
	public final static int WITH_MILLISECONDS = 0b00000000000000000000000000000010;

	public enum Level {
		  NONE
		, QUIET
		, NORMAL
		, VERBOSE
		;

		public static Level parse(String s) {
			for (Level l : Level.values()) {
				if (l.name().equals(s)) {
					return l;
				}
			}
			// Matching is exact and case-sensitive, so "verbose", an unknown name or null all give
			// NORMAL instead of failing.
			return NORMAL;
		}
	}

	/**
	 * The loggers configured.
	 */
	private Map<String,Logger> loggers = new HashMap<>();
	/**
	 * The appenders configured.
	 */
	private Map<String,AppenderSkeleton> appenders = new HashMap<>();

	/**
	 * Sequence to generate names of Console appenders.
	 */
	private int consoleAppenderCount = 0;
	/**
	 * Sequence to generate names of File appenders.
	 */
	private int fileAppenderCount = 0;
	/**
	 * Sequence to generate names of Syslog appenders.
	 */
	private int syslogAppenderCount = 0;

	/**
	 * Tell log4j about loggers to set.
	 * <p>
	 * All appenders configured so far are added to each logger.
	 * @param level The level.
	 * @param names Logger names (e.g. "org.apache.http.wire") to set the level.
	 */
    public void addLoggers(Level level, String... names) {
    	org.apache.log4j.Level log4jLevel = level2level(level);
    	 for (String name : names) {
    		Logger logger = Logger.getLogger(name);
    		logger.setLevel(log4jLevel);
    		// Only appenders added before this call are attached here. Appenders added later reach
    		// existing loggers through setupAndStore.
    		for (Appender appender : appenders.values()) {
    			logger.addAppender(appender);
    		}
    		loggers.put(name, logger);
    	 }
    }

    /**
     * Add a console Appender writing to System.err.
     * <p>
     * The name of the created appender will be "Stdout%i".
     * @param level The level.
     * @param extras Additional settings such as e.g. {@link #WITH_DATETIMESTAMP}. Multiple settings may be ORed.
     * @return The name of the appender.
	 * @see #updateAppenderLevelAndLayout(String, Level, int)
     */
	public String addConsoleAppender(Level level, int extras) {
		ConsoleAppender appender = new ConsoleAppender();
		// Each appender type has its own counter, giving names such as Stdout1 and Stdout2. The
		// counter never goes down, so a deleted name is not reused.
		consoleAppenderCount++;
		String name = "Stdout"+consoleAppenderCount;
		appender.setName(name);
		// Output goes to System.err even though the name prefix is Stdout.
		appender.setTarget("System.err");

		appender.activateOptions();
		setupAndStore(name, appender, level, extras);
		return name;
	}

	/**
	 * Add an Appender.
	 * @param level The Level.
	 * @param extras Additional settings such as e.g. {@link #WITH_DATETIMESTAMP}. Multiple settings may be ORed.
	 * @param fileName The file to write to.
	 * @return The name of the appender.
     * @see #updateAppenderLevelAndLayout(String, Level, int)
	 */
	public String addFileAppender(Level level, int extras, String fileName) {
		FileAppender appender = new FileAppender();
		fileAppenderCount++;
		String name = "File"+fileAppenderCount;
		appender.setName(name);
		appender.setFile(fileName);

		// activateOptions opens the file. It runs after setupAndStore, so the layout and threshold
		// are already set.
		setupAndStore(name, appender, level, extras);

		appender.activateOptions();
		return name;
	}

	/**
	 * Add an Appender.
	 * @param level The Level.
	 * @param extras Additional settings such as e.g. {@link #WITH_DATETIMESTAMP}. Multiple settings may be ORed.
	 * @param syslogHost The name of the host the syslog server listens on.
	 * @return The name of the appender.
     * @see #updateAppenderLevelAndLayout(String, Level, int)
	 */
	public String addSyslogAppender(Level level, int extras, String syslogHost) {
		SyslogAppender appender = new SyslogAppender();
		syslogAppenderCount++;
		String name = "Syslog"+syslogAppenderCount;
		appender.setName(name);
		appender.setSyslogHost(syslogHost);
		// Every syslog appender uses the DAEMON facility.
		appender.setFacility("DAEMON");

		setupAndStore(name, appender, level, extras);

		appender.activateOptions();
		return name;
	}

	/**
	 * Remove an appender if it exists.
	 */
	public void deleteAppender(String appenderName) {
		AppenderSkeleton appender = appenders.get(appenderName);
		if (appender != null) {
			for (Logger logger : loggers.values()) {
				logger.removeAppender(appender);
			}
			// Dropped from the map only after every known logger has detached it, then closed, so
			// its file or socket is released. An unknown name does nothing.
			appenders.remove(appenderName);
			appender.close();
		}
	}

	private void setupAndStore(String appenderName, AppenderSkeleton appender, Level level, int extras) {
		// Must be stored first, because updateAppenderLevelAndLayout looks the appender up by
		// name. Otherwise it would get no threshold or layout.
		appenders.put(appenderName, appender);
		updateAppenderLevelAndLayout(appenderName, level, extras);

	    // Add appender to all loggers
	    for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
	    	entry.getValue().addAppender(appender);
	    }
	}

	/**
	 * Set the level and extra settings on existing appender.
	 * @param name The name of the appender to update.
	 * @param level The new level.
	 * @param extras Additional settings such as e.g. {@link #WITH_DATETIMESTAMP}. Multiple settings may be ORed.
	 */
	public void updateAppenderLevelAndLayout(String name, Level level, int extras) {
		AppenderSkeleton appender = appenders.get(name);
		if (appender != null) {
			// The threshold filters per appender, apart from logger levels. NONE maps to OFF,
			// which silences this appender.
			appender.setThreshold(level2level(level));
			setAppenderLayout(appender, level, extras);
		}
	}

	/**
	 * Map between {@link Log4JConfiguration.Level} and log4j {@link org.apache.log4j.Level}.
	 */
    private static org.apache.log4j.Level level2level(Level level) {
		switch (level) {
		case NONE   : return org.apache.log4j.Level.OFF;
		case QUIET  : return org.apache.log4j.Level.WARN;
		case NORMAL : return org.apache.log4j.Level.INFO;
		// VERBOSE falls through to DEBUG. A null level throws NullPointerException at the switch.
		default     : return org.apache.log4j.Level.DEBUG;
		}
	}

    /**
     * Set the layout for an Appender.
     * <p>
     * This is to ensure the message layout is correctly updated
     * after a log level update.
     */
	private static void setAppenderLayout(AppenderSkeleton appender, Level level, int extras) {
		Log4JAppenderConfiguration configuration = new Log4JAppenderConfiguration();
		// NONE and QUIET show neither level nor class. The layout is rebuilt from scratch, so
		// going from VERBOSE to NORMAL drops the class.
		if (level == Level.NORMAL) {
			configuration.showLevel();
		} else if (level == Level.VERBOSE) {
			configuration.showLevel();
			configuration.showClass();
		}
		if ((extras & WITH_DATETIMESTAMP) != 0) {
			configuration.showDateTimestamp();
		}
		if ((extras & WITH_MILLISECONDS) != 0) {
			configuration.showMilliseconds();
		}
		appender.setLayout(new PatternLayout(configuration.getPatternLayout()));
	}

}
