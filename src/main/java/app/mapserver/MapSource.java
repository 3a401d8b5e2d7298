/*
 * Maps request paths onto files under the app's "maps" root for one named map, and rewrites remote
 * resource URLs inside fetched content so that they point back at the local server. The
 * constructor makes sure both the local and the network map directories for the name exist.
 * resolvePath is the single place where request paths become file paths: it rejects ".." segments
 * and moves font files into folders by style. listPackFiles supplies the pack files that
 * AtlasIndex opens.
 */
package app.mapserver;

import app.io.FileUtil;
import app.util.ObjectList;
import app.util.StringUtil;
import app.util.Transformer;
import device.io.Connections;
import device.io.file.FileHandle;
import onyx.util.AppDirs;

import java.util.Enumeration;

/**
 * The source of map resources.
 */
public class MapSource {

	private String mapsDir;

	private String name;

	public MapSource(String name) throws Exception {
		super();
		this.name = name;
		String rootDir = AppDirs.getInstance().getRootDir();
		String mapsPath = rootDir + "maps";
		String netMapsPath = rootDir + "net/maps";

		// always create the directory
		String curMapName = mapsPath + "/" + name + "/";
		// mkdirs is followed by a second exists check, because only that check decides whether the
		// constructor throws.
		if (!FileUtil.exists(curMapName)) {
			FileUtil.mkdirs(curMapName);
			if (!FileUtil.exists(curMapName)) {
				throw new Exception("no map Dir");
			}
		}
		String curNetMapName = netMapsPath + "/" + name + "/";
		if (!FileUtil.exists(curNetMapName)) {
			FileUtil.mkdirs(curNetMapName);
			if (!FileUtil.exists(curNetMapName)) {
				throw new Exception("no netmap Dir");
			}
		}
		// Holds the maps root without the map name; resolvePath and listPackFiles add the name
		// themselves.
		this.mapsDir = mapsPath;
	}

	/**
	 * Rewrite an URL to obtain the 'localized' URL.
	 * 
	 * @param url the url to be rewritten.
	 * @return the new url.
	 */
	private static String rewriteUrl(String url, boolean raw) {
		if (!needsRewrite(url)) {
			return url;
		}
		ResourceUrl resource = ResourceUrl.localize(url);
		// The raw flag is passed on to the local server as a query parameter.
		if (raw) {
			resource.getParams().set("raw", "true");
		}
		return resource.toUrl();
	}

	/**
	 * Returns <code>true</code> if we assume that the url needs rewrite
	 * 
	 * @param url
	 * @return <code>true</code> if it needs to get rewritten
	 */
	private static boolean needsRewrite(String url) {
		// Relative URLs are never rewritten; among absolute ones only style JSON, font stacks,
		// sprites and {z} tile templates are.
		if (!url.contains("://"))
			return false;
		if (url.endsWith(".json"))
			return true;
		if (url.contains("{fontstack}"))
			return true;
		if (url.endsWith("sprite"))
			return true;
		if (url.contains("{z}"))
			return true;
		return false;
	}

	public String getContentType(String path) {
		// The extension runs from the last dot to the end, for example ".png" for
		// "/relief/3/4/5.png". The lookup returns null when there is no dot or the extension is
		// not in the table.
		int idx = StringUtil.cleanPath(path).lastIndexOf(".");
		if (idx != -1) {
			String ext = StringUtil.cleanPath(path.substring(idx));
			return MapServer.mimeTypes.get(ext);
		}
		return null;
	}

	/**
	 * method converts the path to the path in the content folder
	 * 
	 * @param path the relative path found in the url
	 * @return the 'real' path
	 */
	public String resolvePath(String path) {
		path = StringUtil.cleanPath(path);
		String filePath;
		int idx = path.indexOf("maps/");
		// A path that names "maps/" keeps everything after "maps", including its slash:
		// "x/maps/foo/a.json" gives "/foo/a.json". Any other path is placed under this map's own
		// name.
		if (idx != -1) {
			filePath = path.substring(idx + 4);
		} else {
			filePath = "/" + name + path;
		}
		// The check runs on the final relative path before it is joined to mapsDir, so no ".."
		// segment can climb out of the maps root.
		if (hasParentSegment(filePath)) {
			throw new IllegalArgumentException("Invalid path '" + path + "'");
		}
		String fullPath = mapsDir + filePath;
		return fixFontPath(fullPath);
	}

	/**
	 * Returns <code>true</code> if the path (without query) contains a ".." segment
	 * 
	 * @param path the path to check
	 * @return <code>true</code> if the path refers to a parent directory
	 */
	private static boolean hasParentSegment(String path) {
		int q = path.indexOf('?');
		String p = (q != -1 ? path.substring(0, q) : path).replace('\\', '/');
		int start = 0;
		// The condition is <= so that the last segment, and an empty one after a trailing slash,
		// are checked too. For example "a/../b" is rejected, while "a..b" is not.
		while (start <= p.length()) {
			int end = p.indexOf('/', start);
			if (end == -1)
				end = p.length();
			if (p.substring(start, end).equals(".."))
				return true;
			start = end + 1;
		}
		return false;
	}

	/**
	 * Renames the old font file names to new names if necessary
	 * 
	 * @param fullPath
	 * @return the new path or the old one
	 */
	public String fixFontPath(String fullPath) {
		if (fullPath.contains("fonts")) {
			// The file is moved up two directory levels into a folder named for its style. Because
			// Bold is tested first, a name containing both "Bold" and "Italic" goes to Bold.
			String basePath = FileUtil.getParent(FileUtil.getParent(fullPath));
			String name = FileUtil.getName(fullPath);
			if (fullPath.contains("Bold")) {
				return basePath + "/Bold/" + name;
			} else if (fullPath.contains("Italic")) {
				return basePath + "/Italic/" + name;
			} else if (fullPath.contains("Semibold")) {
				return basePath + "/Semibold/" + name;
			} else if (fullPath.contains("Regular")) {
				return basePath + "/Regular/" + name;
			}
		}
		return fullPath;
	}

	public String getName() {
		return name;
	}

	public String[] listPackFiles() {
		String dirname = mapsDir + "/" + name + "/";
		FileHandle dir = Connections.open(dirname, 1);
		ObjectList files = new ObjectList();
		if (null != dir && dir.exists()) {
			Enumeration<String> entries = dir.list();
			while (entries.hasMoreElements()) {
				final String element = entries.nextElement();
				if (element.endsWith(".pk2")) {
					// Skips .pk2 files whose sixth character from the end is an underscore. For
					// example "map_1.pk2" (length 9, index 3 is '_') is left out. Names shorter
					// than six characters are kept.
					if (element.length() < 6 || element.charAt(element.length() - 6) != '_') {
						files.add(dirname + element);
					}
				}
			}
		}
		String[] flist = new String[files.size()];
		files.toArray(flist);
		return flist;
	}

	/**
	 * 'Rewrites' (relative) urls to 'localized' urls.
	 * 
	 * @param content
	 * @return the converted content.
	 */
	public String rewriteContent(String content, final boolean raw) {
		// Every string the helper hands to the transformer goes through rewriteUrl, so only values
		// that needsRewrite accepts change.
		return StringUtil.replaceStrings(content, new Transformer<String, String>() {

			@Override
			public String apply(String value) {
				return rewriteUrl(value, raw);
			}
		});
	}

}
