/*
 * Looks up settings stored in the underlying Document, layered by an optional prefix and a Mode.
 * Each lookup builds candidate keys from most to least specific with generateKeys, and getKeyValue
 * returns the first candidate the document holds a value for. updateMode reads the mode from the
 * settings themselves, so a prefix set before it lets a prefixed mode entry win.
 */
package org.talvizo.commons.io.conf;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talvizo.commons.lang.document.Document;

public class Configuration extends Document
{
	private static final Logger log = Logger.getLogger( Configuration.class );
	private static final long serialVersionUID = 3095012011539078854L;
	
	private String prefix;
	private Mode mode;
	
	/**
	 * Bit flags for the options argument; WITH_ALL_ONOFF is the prefix bit and the mode bit
	 * together.
	 */
	public static final int WITH_ALL_OFF = 0x0000;
	public static final int WITH_PREFIX_ONOFF = 0x0001;
	public static final int WITH_MODE_ONOFF = 0x0002;
	public static final int WITH_ALL_ONOFF = 0x0003;
	
	/**
	 * Looks up "mode" with prefix candidates only, as the mode can't depend on itself; no entry
	 * keeps the current mode, and a name not in Mode makes valueOf throw.
	 */
	public void updateMode()
	{
		Mode oldMode = mode;
		
		String modeString = this.getString( "mode", null, WITH_PREFIX_ONOFF );
		if (modeString != null)
		{
			mode = Mode.valueOf( modeString.toUpperCase() );
			if ((oldMode == null && mode != null)
					|| (oldMode != null && mode == null)
					|| (mode != oldMode))
			{
				log.info( "Mode = " + mode );
			}
		}
	}
	
	public String getString(String key)
	{
		return this.getString( key, null );
	}
	
	public String getString(String key, String defaultValue)
	{
		return getString( key, defaultValue, WITH_ALL_ONOFF );
	}

	private String getString(String key, String defaultValue, int options)
	{
		KeyValue kv = this.getKeyValue( key, options );
		return (kv != null)
				? kv.value
				: defaultValue;
	}

	public KeyValue getKeyValue(String key, int options)
	{
		KeyValue kv = null;
		
		for (String expandedKey : this.generateKeys( key, options ))
		{
			String foundValue = super.getValue( expandedKey );
			if (foundValue != null)
			{
				kv = new KeyValue();
				kv.key = expandedKey;
				kv.value = foundValue;
				break;
			}
		}
		
		return kv;
	}
	
	/**
	 * With prefix "app", mode TEST, key "db.url" and both bits set, the order is app.test.db.url,
	 * app.db.url, test.db.url, db.url.
	 */
	public List<String> generateKeys(String key, int options)
	{
		List<String> keys = new ArrayList<String>();
		
		if ((options & WITH_PREFIX_ONOFF) > 0 && prefix != null && prefix.length() > 0)
		{
			if ((options & WITH_MODE_ONOFF) > 0 && mode != null)
			{
				keys.add( prefix + "." + mode.toString().toLowerCase() + "." + key );
			}
			keys.add( prefix + "." + key );
		}
		
		if ((options & WITH_MODE_ONOFF) > 0 && mode != null)
		{
			keys.add( mode.toString().toLowerCase() + "." + key );
		}
		
		keys.add( key );
		
		return keys;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public Mode getMode()
	{
		return mode;
	}
	
	public void setMode(Mode mode)
	{
		this.mode = mode;
	}
}
