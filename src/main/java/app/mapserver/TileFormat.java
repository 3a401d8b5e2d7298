/*
 * Classifies a request path by suffix into one of three shared formats. Each format carries how
 * long a cached copy stays fresh, whether its bytes need unpacking and whether URLs inside it get
 * rewritten. RequestHandler uses them for staleness checks and post-processing.
 */
package app.mapserver;

import app.util.StringUtil;

public class TileFormat {
	
	public static final TileFormat OTHER = new TileFormat(0, false);

	public static final TileFormat PBF = new TileFormat(0, true);

	public static final TileFormat JSON;

	static {
		// Cached JSON expires after 5 days, and its embedded URLs are rewritten.
		JSON = new TileFormat(5, false);
		JSON.setRewritable(true);
	}

	private boolean binary;
	private boolean rewritable;
	private int maxAgeDays;

	private TileFormat(int maxAgeDays, boolean binary) {
		super();
		this.maxAgeDays = maxAgeDays;
		this.binary = binary;
	}

	public int getMaxAgeDays() {
		return maxAgeDays;
	}
	/**
	 * Returns <code>true</code> if the content is binary
	 * 
	 */
	public boolean isBinary() {
		return binary;
	}

	public boolean isRewritable() {
		return rewritable;
	}

	public static TileFormat fromPath(String path) {
		// The match is case-insensitive; any suffix other than .json or .pbf gives OTHER, so the
		// result is never null.
		path = StringUtil.cleanPath(path).toLowerCase();
		if (path.endsWith(".json"))
			return TileFormat.JSON;
		if (path.endsWith(".pbf"))
			return TileFormat.PBF;
		return TileFormat.OTHER;
	}

	public TileFormat setRewritable(boolean b) {
		this.rewritable = b;
		return this;
	}
}
