/*
 * Fills a Configuration from up to four .conf files and optional include files, chosen by a bit
 * mask of USE_* and ALLOW_INCLUDES flags. Sources are read in a fixed order into the same object,
 * and since Properties.load replaces keys already present, later sources override earlier ones.
 * For application "foo" the order is /etc/foo.conf, the user-home .foo/foo.conf, the file named by
 * system property foo.conf, then ./foo.conf. Only the system-property file and include files must
 * exist; the others are skipped when absent.
 */
package org.talvizo.commons.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class ConfigurationLoader {

	private final static Logger log = Logger.getLogger(ConfigurationLoader.class);
	
	public final static int USE_ETC = 1;
	public final static int USE_USER_HOME = 2;
	public final static int USE_SYSTEM_PROPERTY = 4;
	public final static int USE_CURRENT_DIR = 8;
	public final static int ALLOW_INCLUDES = 16;
	/**
	 * Excludes ALLOW_INCLUDES, so getConfiguration never follows include lists.
	 */
	public final static int USE_ALL = USE_ETC|USE_USER_HOME|USE_SYSTEM_PROPERTY|USE_CURRENT_DIR;
	
	public static Configuration getConfiguration(String applicationName) throws IOException {
		Configuration r = new Configuration();
		loadConfiguration(r, applicationName, USE_ALL);
		return r;
	}
	
	public static void loadConfiguration(Configuration r, String applicationName, int loadingOptions) throws IOException {
		if( (loadingOptions & USE_ETC)>0 )
		    parseConfigurationFileFromEtc(r, applicationName);
		
		if( (loadingOptions & USE_USER_HOME)>0 )
			parseConfigurationFileFromUserHome(r, applicationName);
		
		if( (loadingOptions & USE_SYSTEM_PROPERTY)>0 )
			parseConfigurationFileFromSystemProperty(r, applicationName);
		
		if( (loadingOptions & USE_CURRENT_DIR)>0 )
			parseConfigurationFileFromCurrentWorkingDirectory(r, applicationName);
		
		// Runs after all sources, so include files override them. The include key is read once
		// through Configuration's prefix and mode lookup; an include key set inside an included
		// file is not followed.
		if( (loadingOptions & ALLOW_INCLUDES)>0 ) {
			String includes = r.getProperty(applicationName+".include");
			if( includes!=null && includes.trim().length()>0 ) {
				// Entries are separated by any whitespace, e.g. "a.conf  b.conf" loads a.conf then
				// b.conf.
				for(String include : includes.trim().split("\\s+")) {
					log.debug("Include "+include);
					File toLoad = new File(include);
					parseFile(r, toLoad, true);
				}
			}
		}
	}
	
	
	private static void parseConfigurationFileFromEtc(Configuration r, String applicationName) throws IOException {
		File file = new File("/etc/"+applicationName+".conf");
		parseFile(r, file, false);
	}

	private static void parseConfigurationFileFromUserHome(Configuration r, String applicationName) throws FileNotFoundException, IOException {
		File file = new File(System.getProperty("user.home")+File.separator+"."+applicationName+File.separator+applicationName+".conf");
		parseFile(r, file, false);
	}
	
	private static void parseConfigurationFileFromSystemProperty(Configuration r, String applicationName) throws IOException {
		String confFilename = System.getProperty(applicationName+".conf");
		if( confFilename!=null && confFilename.length()>0 ) {
			File file = new File(confFilename);
			parseFile(r, file, true);
		}
	}
	
	private static void parseConfigurationFileFromCurrentWorkingDirectory(Configuration r, String applicationName) throws IOException {
		File file = new File(applicationName+".conf");
		parseFile(r, file, false);
	}
	

	/**
	 * The stream is closed in finally even when load throws.
	 */
	public static void parseFile(Configuration r, File file, boolean mustExist) throws IOException {
		if( !file.exists() && mustExist )
			throw new FileNotFoundException("File '"+file.getAbsolutePath()+"' does not exist");
		
		if( file.exists() ) {
			InputStream inputStream = new FileInputStream(file);
			try {
				r.load(inputStream);
				log.debug("Properties file '"+file.getAbsolutePath()+"' loaded");
			} finally {
				if( inputStream!=null )
					inputStream.close();
			}
		}		
	}
}
