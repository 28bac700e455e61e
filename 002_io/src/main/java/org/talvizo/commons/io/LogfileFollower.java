package org.talvizo.commons.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * LogfileFollower is like the Unix "tail" command.
 */
public class LogfileFollower
{
	private File logfile;
	private long lastPosition;
	
	public LogfileFollower(File logfile)
	{
		this.logfile = logfile;
		lastPosition = 0;
	}
	
	/**
	 * Called again and again, the method will return all newly available, complete lines.
	 */
	public List<String> newLines() throws IOException, FileNotFoundException
	{
		List<String> lines = new ArrayList<String>();
		
		long length = logfile.length();
		
		// A file truncated or rotated to a shorter length is read again from its start.
		if (length < lastPosition)
		{
			lastPosition = 0;
		}
		
		if (length > lastPosition)
		{
			RandomAccessFile raf = new RandomAccessFile( logfile, "r" );
			raf.seek( lastPosition );
			
			String line = null;
			
			while ( (line = raf.readLine()) != null )
			{
				// Steps back one byte to see whether the line ended in CR or LF. An unterminated
				// last line is not returned, and since lastPosition only advances past complete
				// lines, it is reread on the next call.
				raf.seek( raf.getFilePointer() - 1 );
				byte b = raf.readByte();
				if (b == 13 || b == 10)
				{
					lines.add( line );
					lastPosition = raf.getFilePointer();
				}
			}
			
			raf.close();
		}
		
		return lines;
	}

}
