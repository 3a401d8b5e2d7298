/*
 * Holds a tile's zoom, column and row, and parses them from the last three path segments laid out
 * as zoom/column/row.extension. PathMapper, AtlasIndex, ExistChecker and RequestHandler all parse
 * paths through this class. A null result means the path does not look like a tile.
 */
package app.mapserver;

import app.io.FileUtil;
import app.util.StringUtil;

/**
 * A map tile: its column, row and zoom.
 */
public class TileId {

	private int column;

	private int row;

	private int zoom;

	/**
	 * The arguments come in column, row, zoom order, while paths list zoom first.
	 */
	public TileId(int x, int y, int z) {
		this.column = x;
		this.row = y;
		this.zoom = z;
	}

	/**
	 * Parses the tile path (last part)
	 * 
	 * @param path path as string
	 * @return the tileId or <code>null</code>
	 */
	public static TileId parseTileId(String path) {
		path = StringUtil.cleanPath(path);
		// Example: "/vector/14/8800/5370.pbf" splits so that the last three parts give zoom 14,
		// column 8800 and row 5370 (after the extension is removed).
		String[] paras = StringUtil.split(path, '/', 999);
		// Fewer than three segments cannot hold a tile address.
		if (paras.length < 3)
			return null;
		int len = paras.length - 1;

		String zoomPara = paras[len - 2];
		String colPara = paras[len - 1];

		String rowPara = FileUtil.removeExtension(paras[len]);

		if (!StringUtil.isNumber(colPara)) {
			return null;
		}

		if (!StringUtil.isNumber(rowPara)) {
			return null;
		}
		if (!StringUtil.isNumber(zoomPara)) {
			return null;
		}
		return new TileId(Integer.parseInt(colPara), Integer.parseInt(rowPara), Integer.parseInt(zoomPara));
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;

		// An exact class comparison, so a subclass never equals a TileId.
		if (object == null || TileId.class != object.getClass())
			return false;

		TileId tileId = (TileId) object;

		if (column != tileId.column)
			return false;
		if (row != tileId.row)
			return false;
		return zoom == tileId.zoom;
	}

	@Override
	public int hashCode() {
		// The XOR puts swapped values in the same bucket, for example (1,2,3) and (3,2,1); equals
		// still tells them apart.
		return column ^ row ^ zoom;
	}

	@Override
	public String toString() {
		return "x=" + column + ", y=" + row + ", z=" + zoom;
	}
}
