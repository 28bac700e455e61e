/*
 * Tests both Log4JConfiguration versions against a file appender. The level of the logger and of
 * the appender decide which messages are written, the flags decide the layout,
 * updateAppenderLevelAndLayout changes both for later messages, and after deleteAppender nothing
 * more reaches the file.
 */
package org.talvizo.commons.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4JConfigurationTest {

	/**
	 * Matches the "yyyy-MM-dd HH:mm:ss " date and time at the start of a line.
	 */
	private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void olderVersionLayoutFollowsLevelAndExtras() throws Exception {
		File file = folder.newFile();
		Log4JConfiguration configuration = new Log4JConfiguration("app");
		// Even with NONE, the test expects the application name, level and logger name on the
		// first line in this older version.
		String appender = configuration.addFileAppender(Log4JConfiguration.Level.VERBOSE, Log4JConfiguration.NONE, file.getPath());
		configuration.addLogger("test.older", Log4JConfiguration.Level.VERBOSE);
		Logger log = Logger.getLogger("test.older");

		log.info("one");
		// After the update, QUIET drops the info message, and the expected line has the date and
		// "[app]" but no level or logger name.
		configuration.updateAppenderLevelAndLayout(appender, Log4JConfiguration.Level.QUIET, Log4JConfiguration.WITH_DATETIMESTAMP);
		log.info("dropped");
		log.warn("two");
		configuration.deleteAppender(appender);
		// The appender is deleted, so this warning never reaches the file and only two lines are
		// found.
		log.warn("three");

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		// The level is padded to five characters, which puts two spaces after INFO.
		assertEquals("[app] INFO  test.older: one", lines.get(0));
		assertTrue(lines.get(1), lines.get(1).matches(DATE + "\\[app\\] two"));
	}

	@Test
	public void newerVersionLayoutFollowsLevelAndExtras() throws Exception {
		File file = folder.newFile();
		org.talvizo.commons.io.log4j.Log4JConfiguration configuration = new org.talvizo.commons.io.log4j.Log4JConfiguration();
		// The logger is QUIET while the appender is VERBOSE, so the info message below is already
		// dropped by the logger.
		configuration.addLoggers(org.talvizo.commons.io.log4j.Log4JConfiguration.Level.QUIET, "test.newer");
		String appender = configuration.addFileAppender(org.talvizo.commons.io.log4j.Log4JConfiguration.Level.VERBOSE,
				org.talvizo.commons.io.log4j.Log4JConfiguration.WITH_DATETIMESTAMP | org.talvizo.commons.io.log4j.Log4JConfiguration.WITH_MILLISECONDS, file.getPath());
		Logger log = Logger.getLogger("test.newer");

		log.info("dropped");
		log.warn("one");
		// Flags 0 with NORMAL: the expected "ERROR two" keeps the level but has no date,
		// milliseconds or logger name.
		configuration.updateAppenderLevelAndLayout(appender, org.talvizo.commons.io.log4j.Log4JConfiguration.Level.NORMAL, 0);
		log.error("two");
		configuration.deleteAppender(appender);
		log.error("three");

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		// Date and time with three digits of milliseconds, the padded level, the logger name, then
		// the message.
		assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} WARN  test.newer: one"));
		assertEquals("ERROR two", lines.get(1));
	}
}
