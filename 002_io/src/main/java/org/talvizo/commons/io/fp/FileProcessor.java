/*
 * Walks a directory tree depth first and hands each selected regular file to the subclass's
 * processFile, with hooks before and after the whole run and after each directory. process()
 * starts at the base directory; processDirectory collects one directory's entries in a TreeSet, so
 * they are visited in path order, and recurses into subdirectories while level tracks the depth.
 * The same Properties object reaches every call.
 */
package org.talvizo.commons.io.fp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public abstract class FileProcessor
{
	private File baseDirectory;
	private String filePattern;
	
	/**
	 * Depth below the base directory: 0 for its own entries, one more per nested directory.
	 */
	private int level;
	
	public FileProcessor()
	{
		this.level = 0;
	}
	
	public FileProcessor(File baseDirectory)
	{
		this();
		this.setBaseDirectory( baseDirectory );
	}

	public void setFilePattern(String filePattern)
	{
		this.filePattern = filePattern;
	}
	
	public void process(Properties properties)
		throws
			InterruptedException
	{
		beforeProcess();
		processDirectory( baseDirectory, properties );
		afterProcess();
	}
	
	public void processDirectory(File directory, Properties properties)
		throws
			InterruptedException
	{
		TreeSet<File> files = new TreeSet<File>();
		
		// The pattern filters files only; directories are always added, so the walk still reaches
		// matching files deeper down.
		if (this.filePattern != null)
		{
			for (File file : asList( directory.listFiles( new RegexPatternFilter( this.filePattern ) ) ))
			{
				if (file.isFile())
				{
					files.add( file );
				}
			}
	
			for (File file : asList( directory.listFiles() ))
			{
				if (file.isDirectory())
				{
					files.add( file );
				}
			}
		}
		else
		{
			// With no pattern, every file and directory is taken.
			for (File file : asList( directory.listFiles() ))
			{
				if ((file.isFile() || file.isDirectory()))
				{
					files.add( file );
				}
			}
		}
		
		// Files and directories share one sorted set, so a directory's whole subtree can come
		// before a file that sorts after it.
		for (File file : files)
		{
			if (file.isFile())
			{
				processFile( file, properties );
			}
			else
			{
				level++;
				processDirectory( file, properties );
				level--;
			}
		}
		afterDirectory();
	}
	
	private static List<File> asList(File[] files)
	{
		List<File> list = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				list.add( file );
			}
		}
		return list;
	}
	
	public abstract void processFile(File file, Properties properties)
		throws
			InterruptedException;
	
	public void setBaseDirectory(File baseDirectory)
	{
		this.baseDirectory = baseDirectory;
	}
	
	public File getBaseDirectory()
	{
		return baseDirectory;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public void beforeProcess()
		throws
			InterruptedException
	{}
	
	public void afterProcess()
		throws
			InterruptedException
	{}
	
	public void afterDirectory()
		throws
			InterruptedException
	{}
}
