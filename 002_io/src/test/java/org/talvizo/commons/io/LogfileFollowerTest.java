/*
 * Checks that LogfileFollower.newLines gives each completed line exactly once, holds back a last
 * line until its newline arrives, and strips "\r\n" as well as "\n".
 */
package org.talvizo.commons.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogfileFollowerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void newLinesComeBackOnceAndOnlyWhenComplete() throws Exception {
		File log = folder.newFile("app.log");
		LogfileFollower follower = new LogfileFollower(log);
		// "thr" has no newline yet, so it is held back; the next append completes it as "three".
		append(log, "one\ntwo\r\nthr");

		assertEquals(Arrays.asList("one", "two"), follower.newLines());
		// With nothing new in the file the result is an empty list, not null.
		assertEquals(Collections.emptyList(), follower.newLines());
		append(log, "ee\nfour");
		assertEquals(Arrays.asList("three"), follower.newLines());
		append(log, "\n");
		assertEquals(Arrays.asList("four"), follower.newLines());
	}

	private static void append(File file, String text) throws Exception {
		Files.writeString(file.toPath(), text, StandardOpenOption.APPEND);
	}
}
