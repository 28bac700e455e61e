/*
 * Walks a directory tree depth-first from the base directory, handing each file to the subclass's
 * processFile. process calls beforeProcess, the walk, then afterProcess; afterDirectory runs once
 * each directory's children are done, the base directory last. getLevel gives the current depth: 0
 * for files directly in the base directory.
 */
package org.talvizo.commons.io;

import java.io.File;
import java.util.Properties;
import java.util.TreeSet;

import org.talvizo.commons.io.fp.RegexPatternFilter;

public abstract class FileProcessor {

	private File baseDirectory;
	private String filePattern;
	private int level = 0;
	
	public FileProcessor() {
		super();
	}

	public FileProcessor(File baseDirectory) {
		this();
		setBaseDirectory(baseDirectory);
	}
	
	public void setFilePattern(String filePattern) {
		this.filePattern = filePattern;
	}
	
	public void process(Properties parameters) throws InterruptedException {
		beforeProcess();
		processDirectory(baseDirectory, parameters);
		afterProcess();
	}
	
	public void processDirectory(File directory, Properties parameters) throws InterruptedException {
		// A TreeSet orders files and subdirectories together by File's natural pathname order, so
		// siblings are visited in sorted order whatever listFiles returns.
		TreeSet<File> files = new TreeSet<File>();
		if( filePattern!=null ) {
			for(File child : directory.listFiles(new RegexPatternFilter(filePattern))) 
				if( child.isFile() )
					files.add(child);
			
			// Subdirectories are always descended, whether or not their names match the pattern.
			for(File child : directory.listFiles()) 
				if( child.isDirectory() )
					files.add(child);
		} else {
			for(File child : directory.listFiles())
				if( child.isFile() || child.isDirectory() )
					files.add(child);
		}
		
		for(File file : files) {
			if( file.isFile() )
				processFile(file, parameters);
			else {
				level++;
				processDirectory(file, parameters);
				level--;
			}
		}
		afterDirectory();
	}

	public abstract void processFile(File file, Properties parameters) throws InterruptedException;

	
	public void setBaseDirectory(File baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public File getBaseDirectory() {
		return baseDirectory;
	}

	public int getLevel() {
		return level;
	}
	
	public void beforeProcess() throws InterruptedException {}
	public void afterProcess() throws InterruptedException {}
	public void afterDirectory() throws InterruptedException {}
}
