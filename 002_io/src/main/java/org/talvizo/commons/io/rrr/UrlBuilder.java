package org.talvizo.commons.io.rrr;

import java.io.IOException;
import java.net.URL;

public class UrlBuilder implements Cloneable {

	private Scheme scheme = Scheme.HTTP;
	private String host = "localhost";
	private Integer port = null;
	private String path = null;
	private QueryParameters queryParameters = new QueryParameters();

    @Override
	public UrlBuilder clone() {
		UrlBuilder copy = new UrlBuilder();
		copy.scheme = scheme;
		copy.host = host;
		copy.port = port;
		copy.path = path;
		copy.queryParameters.putAll(queryParameters);
		return copy;
	}

    public UrlBuilder withScheme(Scheme scheme) {
		UrlBuilder copy = this.clone();
		copy.scheme = scheme;
		return copy;
	}
	
	public UrlBuilder withHost(String host) {
		UrlBuilder copy = this.clone();
		copy.host = host;
		return copy;
	}
	
	public UrlBuilder withPort(Integer port) {
		UrlBuilder copy = this.clone();
		copy.port = port;
		return copy;
	}
	
	public UrlBuilder withPath(String path) {
		UrlBuilder copy = this.clone();
		copy.path = path;
		return copy;
	}
	
	public UrlBuilder withRequestParameter(String key, String value) {
		UrlBuilder copy = this.clone();
		copy.queryParameters.add(key, value);
		return copy;
	}

	public URL build() throws IOException {
		StringBuffer buf = new StringBuffer();
		if (scheme == null) {
			throw new IOException("No scheme set in UrlBuilder");
		} else {
			buf.append(scheme.toString().toLowerCase()+"://");
		}
		if (host == null) {
			throw new IOException("No host set in UrlBuilder");
		} else {
			buf.append(host);
		}
		if (port != null) {
			buf.append(":"+port);
		}
		if (path != null) {
			buf.append("/"+path);
		}
		if (!queryParameters.isEmpty()) {
			buf.append("?"+queryParameters.toString());
		}
		// A MalformedURLException from the URL constructor is an IOException, so it leaves through
		// the declared throws clause.
		return new URL(buf.toString());
	}


}
