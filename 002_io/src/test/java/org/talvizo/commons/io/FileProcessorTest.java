/*
 * Walks one folder with both the older FileProcessor and the one in the fp package and expects the
 * same list from each: files in name order, each with its depth. Subfolders are entered, folders
 * themselves are not reported, and a null pattern accepts every file.
 */
package org.talvizo.commons.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The level and name of each file processed, by both versions of FileProcessor.
	 */
	private List<List<String>> walk(String pattern) throws Exception {
		List<String> older = new ArrayList<String>();
		// Records the depth from getLevel with each name: 0 for files in the root folder and 1 for
		// files one folder down.
		FileProcessor olderProcessor = new FileProcessor(folder.getRoot()) {
			public void processFile(File file, Properties parameters) {
				older.add(getLevel() + " " + file.getName());
			}
		};
		olderProcessor.setFilePattern(pattern);
		olderProcessor.process(new Properties());

		List<String> newer = new ArrayList<String>();
		org.talvizo.commons.io.fp.FileProcessor newerProcessor = new org.talvizo.commons.io.fp.FileProcessor(folder.getRoot()) {
			public void processFile(File file, Properties parameters) {
				newer.add(getLevel() + " " + file.getName());
			}
		};
		newerProcessor.setFilePattern(pattern);
		newerProcessor.process(new Properties());
		return Arrays.asList(older, newer);
	}

	@Test
	public void patternSelectsFilesInNameOrderAndSubfoldersAreWalked() throws Exception {
		// The entries are created out of name order, so the sorted output comes from the
		// processor, not from the order of creation.
		folder.newFile("b.log");
		folder.newFile("a.txt");
		folder.newFolder("c.log");
		folder.newFile("c.log/d.log");
		folder.newFile("c.log/e.log.gz");
		folder.newFile("z.log");

		// e.log.gz is left out because the whole name has to match the pattern, and the folder
		// c.log is walked but not listed as a file.
		for (List<String> seen : walk(".*\\.log")) {
			assertEquals(Arrays.asList("0 b.log", "1 d.log", "0 z.log"), seen);
		}
		// With no pattern every file comes back, including a.txt and e.log.gz, still in name
		// order.
		for (List<String> seen : walk(null)) {
			assertEquals(Arrays.asList("0 a.txt", "0 b.log", "1 d.log", "1 e.log.gz", "0 z.log"), seen);
		}
	}
}
