/*
 * Splits a path at its first ".pk2/" into the archive's file path and the entry name, with any
 * query removed from the entry.
 */
package app.io.pack;

import app.util.StringUtil;

/**
 * The path of an entry in a pack: <code>&lt;archive&gt;.pk2/&lt;entry&gt;</code>; a query is ignored.
 */
public class PackPath {

	private final String path;

	private final String entry;

	public PackPath(String packPath) {
		// The +4 points at the slash after ".pk2": "maps/a.pk2/x/y.png?v=1" gives the path
		// "maps/a.pk2" and the entry "x/y.png".
		int idx = packPath.indexOf(".pk2/") + 4;
		path = packPath.substring(0, idx);
		entry = StringUtil.cleanPath(packPath.substring(idx + 1));
	}

	/**
	 * Returns the archive's path.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Returns the entry's name in the archive.
	 */
	public String getEntry() {
		return entry;
	}
}
