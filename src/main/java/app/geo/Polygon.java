/*
 * Parses a semicolon-separated list of latitude/longitude pairs into two parallel arrays and tests
 * whether the polygon covers a slippy-map tile. The test projects every vertex into tile
 * coordinates at the given zoom. It returns at once when a vertex falls inside the tile. Otherwise
 * it runs an even-odd ray cast from the tile centre across every edge.
 */
package app.geo;

import app.util.StringUtil;

/**
 * A polygon of geographic points, parsed from <code>lat,lon;lat,lon;...</code>.
 */
public class Polygon {

	/**
	 * Latitudes in degrees, indexed together with lons, so vertex i is (lats[i], lons[i]).
	 */
	private final double[] lats;

	private final double[] lons;

	public Polygon(String points) {
		// Each part must hold a comma and two numbers, else parsing throws; "47.1,11.2;47.3,11.5"
		// gives two vertices.
		String[] pairs = StringUtil.split(points.trim(), ';', Integer.MAX_VALUE);
		lats = new double[pairs.length];
		lons = new double[pairs.length];
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = StringUtil.split(pairs[i], ',', 2);
			lats[i] = Double.parseDouble(pair[0].trim());
			lons[i] = Double.parseDouble(pair[1].trim());
		}
	}

	/**
	 * Returns <code>true</code> if the polygon covers the slippy-map tile: it holds the tile's centre, or one of
	 * its points lies in the tile.
	 */
	public boolean containsTile(int column, int row, int zoom) {
		// Tiles per axis, 2^zoom; at zoom 3 that is 8, so tile coordinates run from 0 to 8.
		double tiles = 1 << zoom;
		// The tile centre in tile units: column 2, row 5 gives (2.5, 5.5).
		double cx = column + 0.5;
		double cy = row + 0.5;
		boolean inside = false;
		// j trails i by one and starts at the last vertex, so the closing edge from the last
		// vertex to the first is tested too.
		for (int i = 0, j = lats.length - 1; i < lats.length; j = i++) {
			double xi = tileX(lons[i], tiles), yi = tileY(lats[i], tiles);
			double xj = tileX(lons[j], tiles), yj = tileY(lats[j], tiles);
			// The floored projection is the tile holding the vertex; one vertex inside is enough.
			if ((int) Math.floor(xi) == column && (int) Math.floor(yi) == row)
				return true;
			// The edge straddles the horizontal line through the centre and crosses it to the
			// right of the centre; an odd number of such crossings means the centre is inside.
			if ((yi > cy) != (yj > cy) && cx < (xj - xi) * (cy - yi) / (yj - yi) + xi)
				inside = !inside;
		}
		return inside;
	}

	private static double tileX(double lon, double tiles) {
		// Longitude -180 maps to 0 and 180 maps to tiles, linearly.
		return (lon + 180) / 360 * tiles;
	}

	private static double tileY(double lat, double tiles) {
		double r = Math.toRadians(lat);
		// Mercator y, 0 at the north edge and growing southwards; latitude 0 maps to tiles / 2.
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * tiles;
	}
}
