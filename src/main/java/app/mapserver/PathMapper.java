/*
 * Redirects tile requests into fixed top-level folders chosen by the path's source folder and
 * extension. The request path is first parsed into a tile id, and non-tile paths pass through
 * unchanged. The rules are then tried in order and the first one that returns a path wins. A
 * matching rule keeps only the tile's zoom, column and row, so all leading path parts are dropped.
 * AtlasIndex applies this mapping before it looks up a tile.
 */
package app.mapserver;

/**
 * Maps paths to another source location depending on pattern e.g. .pbf to vector dir .jpg to raster dir
 * 
 */
public class PathMapper {

	/**
	 * The path rule type
	 * 
	 * 
	 */
	static class PathRule {

		private final String extension;
		private final String altExtension;
		private final String sourceMarker;
		private final String targetDir;

		/**
		 * Creates a new pathrule
		 * 
		 * @param extension the main extension
		 * @param altExtension alternative extension
		 * @param sourceMarker the marker to detect if we have same source path
		 * @param targetDir target dir
		 */
		public PathRule(String extension, String altExtension, String sourceMarker, String targetDir) {
			super();
			this.extension = extension;
			this.altExtension = altExtension;
			this.sourceMarker = sourceMarker;
			this.targetDir = targetDir;
		}

		/**
		 * Rewrites and returns the path in target dir or returns <code>null</code> if this source dir does not match.
		 * 
		 * @param path the original path
		 * @param tileId the tileId
		 * @return the rewritten path
		 */
		public String rewrite(String path, TileId tileId) {
			if (path == null)
				return null;
			// The marker must appear anywhere in the path; "/vector/" will not match a path that
			// has "vector" only as its last folder.
			if (!path.contains(sourceMarker)) {
				return null;
			}
			// The extension test uses contains, not endsWith. The result is rebuilt from the tile
			// id: "/tiles/vector/14/8800/5370.pbf" becomes "/vector/14/8800/5370.pbf".
			if (path.contains(extension))
				return targetDir + "/" + tileId.getZoom() + "/" + tileId.getColumn() + "/" + tileId.getRow() + extension;
			// Lets the raster rule keep a ".png" tile as ".png" when the path has no ".jpg".
			if (altExtension != null && path.contains(altExtension))
				return targetDir + "/" + tileId.getZoom() + "/" + tileId.getColumn() + "/" + tileId.getRow()
					+ altExtension;
			return null;
		}
	}

	public static PathMapper INSTANCE = new PathMapper();

	/**
	 * Order matters: the first rule whose marker and extension both match decides the target
	 * folder.
	 */
	private final PathRule[] rules = {
		new PathRule(".pbf", null, "/vector/", "/vector"), new PathRule(".pbf", null, "/contours/", "/contours"),
		new PathRule(".png", null, "/relief/", "/relief"), new PathRule(".jpg", ".png", "/raster/", "/raster") };

	/**
	 * Maps the path to new rastermap.
	 * 
	 * @param path the path to rewrite
	 * @return the rewritten path
	 */
	public String mapPath(String path) {
		TileId tileId = TileId.parseTileId(path);
		if (tileId == null) {
			return path;
		}
		for (PathRule rule : rules) {
			String mappedPath = rule.rewrite(path, tileId);
			if (mappedPath != null) {
				return mappedPath;
			}
		}
		return path;
	}
}
