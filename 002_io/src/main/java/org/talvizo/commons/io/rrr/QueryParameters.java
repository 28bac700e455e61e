package org.talvizo.commons.io.rrr;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Query parameters of a Request or a URL, one value per key, kept sorted by key.
 */
public class QueryParameters extends TreeMap<String,String> {

	private static final long serialVersionUID = -4133920946113420547L;

	public void add(String key, String value) {
		put(key, value);
	}

	/**
	 * The URL-encoded query string, e.g. "a=1&b=x+y", without the leading "?".
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (Map.Entry<String, String> entry : entrySet()) {
			if (buf.length() > 0) {
				buf.append("&");
			}
			buf.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
			buf.append("="+URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		return buf.toString();
	}

	/**
	 * One line per parameter, unencoded, in the style of Request.toLongString.
	 */
	public String asList() {
		StringBuffer buf = new StringBuffer();
		for (Map.Entry<String, String> entry : entrySet()) {
			buf.append("- "+entry.getKey()+": "+entry.getValue()+"\n");
		}
		return buf.toString();
	}
}
