/*
 * Properties whose lookups fall back from specific to general keys: every typed getter goes
 * through the overridden getProperty, which tries the keys from generateKeys in order and returns
 * the first value found, else the default. With prefix "app" and mode TEST, name "port" is sought
 * as app.TEST.port, then app.port, then port.
 */
package org.talvizo.commons.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Configuration extends Properties {

	private static final long serialVersionUID = 3095012011539078854L;
	
	private String prefix;
	private Mode mode;

	public boolean getBoolean(String name, boolean defaultValue) {
		String v = getProperty(name);
		if( v!=null )
			return Boolean.parseBoolean(v);
		return defaultValue;
	}
	
	/**
	 * Both a missing key and a missing file end in FileNotFoundException; there is no default.
	 */
	public File getFile(String name) throws FileNotFoundException {
		String v = getProperty(name);
		if( v!=null ) {
			File r = new File(v);
			if( !r.exists() )
				throw new FileNotFoundException("File "+v+" not found");
			return r;
		}
		throw new FileNotFoundException("File "+v+" not found");
	}
	
	public int getInt(String name, int defaultValue) {
		String v = getProperty(name);
		if( v!=null )
			return Integer.parseInt(v);
		return defaultValue;
	}
	
	@Override
	public String getProperty(String name) {
		return getProperty(name, null);
	}
	
	@Override
	public String getProperty(String name, String defaultValue) {
		String r = defaultValue;
		for( String key : generateKeys(name) ) {
			String f = super.getProperty(key);
			if( f!=null ) {
				r = f;
				break;
			}
		}
		return r;
	}
	
	/*
	 * Keys to look up, most specific first: prefix.mode.name, prefix.name, name
	 */
	public List<String> generateKeys(String name) {
		List<String> r = new ArrayList<>();
		
		if( prefix!=null && prefix.length()>0 ) {
			if( mode!=null )
				r.add(prefix+"."+mode+"."+name);
			r.add(prefix+"."+name);
		}
		r.add(name);
		
		return r;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}
}
