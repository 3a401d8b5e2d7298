/*
 * Parses an absolute URL into scheme, host, path and query parameters, and rebuilds it after
 * changes. localize points a remote URL at the local server on port 9000. It keeps the original
 * host and scheme as origHost and origProtocol parameters. restoreOriginal reads those parameters
 * back to rebuild the remote URL when a localized request arrives. MapSource uses the first
 * direction when it rewrites content; RequestHandler uses the second to find the download URL.
 */
package app.mapserver;

import app.io.FileUtil;
import app.util.Params;
import app.util.StringUtil;

/**
 * Helper Class which allows Getting the host and the query parameters from the request
 * 
 */
public class ResourceUrl {

	private String scheme;
	private String host;
	private String path;
	private Params params;

	public ResourceUrl(String queryUrl) {
		scheme = StringUtil.substringBefore(queryUrl, ":", false);
		// A URL without "://" has no host, and the constructor throws.
		host = StringUtil.substringBetween(queryUrl, "://", "/", true);
		if (host == null)
			throw new RuntimeException("No host '" + queryUrl + "'!");
		path = StringUtil.substringBetween(queryUrl, host, "?", true);
		String sParams = StringUtil.substringAfter(queryUrl, "?", false);
		// parse the query parameters
		if (sParams != null) {
			// Ampersands are swapped for semicolons before the query string is handed to Params.
			params = new Params(sParams.replace("&", ";"));
		} else
			params = new Params();
	}

	public static String localizeUrl(String queryUrl) {
		ResourceUrl res = localize(queryUrl);
		return res.toUrl();
	}

	public static ResourceUrl localize(String url) {
		ResourceUrl res = new ResourceUrl(url);
		// The original host and scheme travel as query parameters, so they survive the round trip
		// through the local server.
		res.getParams().put("origHost", res.getHost());
		res.getParams().put("origProtocol", res.getScheme());
		res.setHost("localhost:9000");
		res.setScheme("http");
		return res;
	}

	public static String restoreOriginal(String url) {
		if (!url.startsWith("http")) {
			// A bare request path such as "/a.json?origHost=h" gets a placeholder scheme and host,
			// so it can be parsed; the host and scheme are then taken from the parameters.
			url = FileUtil.concat("http://dummyhost/", url);
		}
		ResourceUrl res = new ResourceUrl(url);
		res.setHost(res.getParams().getString("origHost"));
		res.setScheme(res.getParams().getString("origProtocol"));
		// The marker parameters are removed, so the restored URL carries only the remote URL's own
		// query.
		res.getParams().remove("origHost");
		res.getParams().remove("origProtocol");
		return res.toUrl();
	}

	public String getHost() {
		return host;
	}

	public Params getParams() {
		return params;
	}

	public String getPath() {
		// A URL with no path rebuilds as scheme, host and query only.
		return path == null ? "" : path;
	}

	public String getScheme() {
		return scheme;
	}

	/**
	 * Sets the host. Contains host and port!
	 * 
	 * @param newHost
	 */
	public void setHost(String newHost) {
		host = newHost;
	}

	/**
	 * Set the protocol from the request.
	 * 
	 * @param protocol
	 */
	public void setScheme(String protocol) {
		scheme = protocol;
	}

	/**
	 * Returns the url
	 * 
	 * @return the url
	 */
	public String toUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(scheme);
		builder.append("://");
		builder.append(host);
		builder.append(getPath());
		// Parameters are appended in the order keys() returns them, joined with "&", even if the
		// original query used a different order.
		if (params.size() > 0) {
			int c = 0;
			for (Object key : params.keys()) {
				builder.append(c > 0 ? "&" : "?");
				builder.append(key);
				builder.append("=");
				builder.append(params.get(key));
				c++;
			}
		}
		return builder.toString();
	}

}
