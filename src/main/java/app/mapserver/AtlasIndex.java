/*
 * Serves tile bytes out of atlas pack files. The constructor opens each given pack, reads its
 * manifest and keeps only packs that declare a bounding polygon. readTile maps the request path,
 * then parses a tile id from it. For a tile it asks the most recently matched pack first, and if
 * that misses it scans every pack whose polygon covers the tile. lastMatch is shared by all
 * callers and shifts to whichever pack last returned a tile.
 */
package app.mapserver;

import app.geo.Polygon;
import app.io.BinaryReader;
import app.io.FileUtil;
import app.io.pack.PackPath;
import app.io.pack.PackStore;
import app.util.ObjectList;
import app.util.PropertyMap;

import java.io.IOException;

/**
 * 
 * has all atlas files
 */
public class AtlasIndex {

	/**
	 * Kept in the order of the files array, so when polygons overlap the earlier pack wins the
	 * scan.
	 */
	private final ObjectList<AtlasEntry> entries = new ObjectList<AtlasEntry>();

	/**
	 * Checked before any polygon test, so runs of neighbouring tiles skip the scan; it is cleared
	 * as soon as it misses.
	 */
	private AtlasEntry lastMatch;

	/**
	 * Creates a new AtlasIndex
	 * 
	 * @param files array of atlas zip files
	 */
	public AtlasIndex(String[] files) {

		for (int i = 0; i < files.length; i++) {
			String file = files[i];
			if (FileUtil.exists(file)) {
				// The manifest sits inside the pack at "atlas.mf"; the PackPath of the manifest is
				// also what later tile lookups are resolved against.
				PackPath pakFile = new PackPath(file + "/atlas.mf");
				BinaryReader r = PackStore.open(pakFile, false, null);
				if (!r.isEmpty()) {
					PropertyMap properties = new PropertyMap();
					properties.load(r);
					String mapPolygon = (String) properties.get("BoundingPolygon");
					// A pack without a BoundingPolygon property is never added, so no tile can be
					// read from it.
					if (mapPolygon != null) {
						entries.add(new AtlasEntry(pakFile, new Polygon(mapPolygon)));
					}
				}
				// Closed whether or not the manifest was empty.
				r.close();
			}
		}
	}

	/**
	 * Loads the tile and checks if does not exists
	 * 
	 * @param path the tile path
	 * @param pp the atlas entry
	 * @return the reading input stream
	 */
	private BinaryReader loadTile(String path, AtlasEntry pp) {
		if (pp == null)
			return null;
		PackPath p = pp.atlasFile;
		// Builds the entry path inside the pack from the manifest's path and the request path.
		PackPath tempPath = new PackPath(FileUtil.concat(p.getPath(), path));
		BinaryReader reader = PackStore.open(tempPath, false, null);
		// An empty reader means the entry is absent; it is closed here so the caller only has to
		// handle null.
		if (reader.isEmpty()) {
			reader.close();
			return null;
		}
		return reader;
	}

	private BinaryReader findTile(String path, TileId tileId) {
		if (lastMatch != null) {
			BinaryReader reader = loadTile(path, lastMatch);
			if (reader != null)
				return reader;
			else
				lastMatch = null;
		}

		for (AtlasEntry pp : entries) {
			// Only packs whose polygon contains the tile's column, row and zoom are opened.
			if (pp.polygon.containsTile(tileId.getColumn(), tileId.getRow(), tileId.getZoom())) {
				BinaryReader reader = loadTile(path, pp);
				if (reader != null) {
					lastMatch = pp;
					return reader;
				}
			}
		}
		return null;
	}

	public byte[] readTile(String path) throws IOException {
		path = PathMapper.INSTANCE.mapPath(path);
		TileId tileId = TileId.parseTileId(path);
		if (tileId == null) {
			// non tile like pattern reduce
			// it to last match (we could try to search in all tiles)
			AtlasEntry ap = lastMatch != null ? lastMatch : entries.first();
			BinaryReader reader = loadTile(path, ap);
			return FileUtil.readAll(reader);
		}

		// Returns whatever FileUtil.readAll gives for the reader, which is null when no pack held
		// the tile.
		BinaryReader binaryReader = findTile(path, tileId);
		return FileUtil.readAll(binaryReader);
	}

	private static class AtlasEntry {

		public PackPath atlasFile;

		public Polygon polygon;

		public AtlasEntry(PackPath atlasFile, Polygon polygon) {
			super();
			this.atlasFile = atlasFile;
			this.polygon = polygon;
		}
	}

}
