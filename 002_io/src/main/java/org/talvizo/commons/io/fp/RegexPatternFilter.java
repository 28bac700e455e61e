package org.talvizo.commons.io.fp;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose whole name matches the regular expression.
 */
public class RegexPatternFilter implements FileFilter
{
	private Pattern pattern;
	
	public RegexPatternFilter(String pattern)
	{
		this.pattern = Pattern.compile( pattern );
	}
	
	@Override
	public boolean accept(File file)
	{
		return pattern.matcher( file.getName() ).matches();
	}
}
