/*
 * Decides whether a request may be fetched at all. Only URLs that carry "existChecker=DEM" are
 * filtered. For those, a tile bit set is loaded once on first use, from disk or by a blocking
 * download next to the remote tile tree. A tile passes only when the bit set marks its zoom,
 * column and row. Every other URL is allowed.
 */
package app.mapserver;

import app.geo.TileBitSet;
import app.io.DownloadManager;
import app.io.DownloadRequest;
import app.io.FileUtil;

import java.io.File;
import java.io.IOException;

public class ExistChecker {

	private final String relativePath;

	private final MapSource mapSource;

	private final String bitsetPath;

	private TileBitSet bitset;

	public ExistChecker(MapSource mapSource, String path, String relativePath) {
		super();
		this.mapSource = mapSource;
		this.relativePath = relativePath;
		// With path "/map/relief" and relativePath "bitset.bin", the file resolved through
		// MapSource is ".../map/relief/bitset.bin".
		this.bitsetPath = mapSource.resolvePath(path + "/" + relativePath);
	}

	/**
	 * Returns <code>true</code> if path exists
	 */
	public boolean exists(String path) {
		return FileUtil.exists(mapSource.resolvePath(path));
	}

	/**
	 * Returns true if file is allowed
	 * 
	 * @throws IOException
	 */
	public boolean isAllowed(String url, String filePath) throws IOException {
		// Any URL without this marker skips the bit set and is allowed.
		if (url.contains("existChecker=DEM")) {
			// load bitset (lazy)
			if (bitset == null) {
				File bfile = new File(FileUtil.toNativePath(bitsetPath));
				if (bfile.exists()) {
					bitset = new TileBitSet(bfile);
				} else {
					// cut path
					int idx = filePath.indexOf('?');
					if (idx != -1)
						filePath = filePath.substring(0, idx);
					idx = filePath.lastIndexOf('/');
					if (idx != -1)
						filePath = filePath.substring(0, idx);
					idx = filePath.lastIndexOf('/');
					if (idx != -1)
						filePath = filePath.substring(0, idx);
					idx = filePath.lastIndexOf('/');
					if (idx != -1)
						filePath = filePath.substring(0, idx);
					filePath = filePath.replace("oms/", "");
					// download
					filePath = filePath + "/" + relativePath;
					DownloadManager manager = DownloadManager.getInstance();
					DownloadRequest req = new DownloadRequest(bitsetPath, filePath);
					req.setAsync(false);
					req.setOverwrite(true);
					manager.execute(req);
					// The download is synchronous and overwrites, so the file is in place before
					// it is read here.
					bitset = new TileBitSet(bfile);
				}
			}
			// check dem
			if (bitset != null) {
				// A URL whose last segments are not numeric tile coordinates is allowed even when
				// the bit set exists.
				TileId tileId = TileId.parseTileId(url);
				if (tileId != null) {
					return bitset.contains(tileId.getZoom(), tileId.getColumn(), tileId.getRow());
				}
			}
		}
		return true;
	}
}
