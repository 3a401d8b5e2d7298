/*
 * Checks the pieces the map server builds on, without starting it. These are tile coverage by a
 * bounding polygon, the tile bit set read from a file, the mapping of request paths to source
 * folders, and the rewriting of URLs to the local server and back.
 */
package app.mapserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geo.Polygon;
import app.geo.TileBitSet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules the map server rests on.
 */
public class MapServerRulesTest {

	@Test
	public void polygonCoversTilesByCentreOrCorner() {
		Polygon polygon = new Polygon("49,13;50,13;50,14;49,14");
		// Corners are latitude,longitude pairs. In the usual slippy-map tiling, zoom-12 column
		// 2200 lies near longitude 13.4 and row 1400 near latitude 49.4, both inside the square.
		// Column 2300 lies near longitude 22.1, outside it.
		assertTrue(polygon.containsTile(2200, 1400, 12));
		assertFalse(polygon.containsTile(2300, 1400, 12));
		// At zoom 1, column 1 row 0 is the north-east quarter, which holds the whole square.
		// Column 0 lies west of longitude 0 and touches none of it.
		assertTrue(polygon.containsTile(1, 0, 1));
		assertFalse(polygon.containsTile(0, 0, 1));
	}

	@Test
	public void bitSetAnswersAboveAndBelowItsLevel() throws Exception {
		File file = File.createTempFile("bitset", ".bin");
		// These are the same two bytes MapServerTest's origin serves as a bitset; the checks query
		// it at levels above and below the one it stores.
		Files.write(file.toPath(), new byte[] { 1, 2 });
		TileBitSet bits = new TileBitSet(file);
		assertTrue(bits.contains(2, 3, 1));
		assertFalse(bits.contains(2, 1, 1));
		assertTrue(bits.contains(0, 0, 0));
		file.delete();
	}

	@Test
	public void pathsMapToTheirSourceFolders() {
		// The query is dropped, and so is any leading folder in front of a known source folder
		// such as raster or contours. A path with no such folder is returned unchanged.
		assertEquals("/raster/3/4/5.png", PathMapper.INSTANCE.mapPath("/x/raster/3/4/5.png?a=b"));
		assertEquals("/contours/3/4/5.pbf", PathMapper.INSTANCE.mapPath("/oms/contours/3/4/5.pbf"));
		assertEquals("/sprite.json", PathMapper.INSTANCE.mapPath("/sprite.json"));
	}

	@Test
	public void urlsAreLocalizedAndRestored() {
		// Localizing points the URL at the map server and moves the original host and protocol
		// into the query; restoring rebuilds the original from the server-side path.
		String local = ResourceUrl.localizeUrl("https://t.example/a/b.json?k=v");
		assertEquals("http://localhost:9000/a/b.json?k=v&origHost=t.example&origProtocol=https", local);
		assertEquals("https://t.example/a/b.json?k=v", ResourceUrl.restoreOriginal("/a/b.json?k=v&origHost=t.example&origProtocol=https"));
	}
}
