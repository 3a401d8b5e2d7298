/*
 * Starts MapActivity, which leaves the map server running, and talks to that server over HTTP
 * through get. A JDK HttpServer on a free port answers as the origin: origHost and origProtocol in
 * each query tell the map server where to fetch files it lacks. Files are laid out under the app's
 * root folder by map name. offline() makes the app see no network, so only local files and packs
 * answer.
 */
package app.mapserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import app.main.MapActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import onyx.util.AppDirs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The map server over HTTP on localhost:9000, with the server that the app's start runs; a local server stands in
 * for the original host.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServerTest {

	private ActivityController<MapActivity> app;

	private File root;

	private HttpServer origin;

	/**
	 * Query suffix that points the map server at the origin's host and port over plain HTTP.
	 */
	private String originQuery;

	@Before
	public void setUp() throws Exception {
		app = Robolectric.buildActivity(MapActivity.class).setup();
		// Read only after setup, because the root folder stays null until something sets it.
		root = new File(AppDirs.getInstance().getRootDir());
		// Port 0 asks the system for any free port; originQuery reads the one that was chosen.
		origin = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		origin.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Paths ending in bitset.bin get the two raw bytes that demTilesFollowTheFetchedBitSet
			// relies on. Any other path is echoed back, so assertions can tell which file was
			// fetched.
			byte[] body = path.endsWith("bitset.bin") ? new byte[] { 1, 2 } : ("from origin " + path).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		origin.start();
		originQuery = "?origHost=localhost:" + origin.getAddress().getPort() + "&origProtocol=http";
	}

	@After
	public void tearDown() {
		app.destroy();
		origin.stop(0);
	}

	@Test
	public void tileComesFromTheAtlasPackThatCoversIt() throws Exception {
		// Each of the two packs under map m declares a bounding polygon in atlas.mf; only a pack
		// whose polygon covers a tile may answer for it.
		offline();
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write("tile".getBytes());
		}
		pack("maps/m/north.pk2", "49,13;50,13;50,14;49,14", "vector/12/2200/1400.pbf", gz.toByteArray());
		pack("maps/m/s.pk2", "0,0;1,0;1,1;0,1", "vector/12/100/100.pbf", "far".getBytes());
		MapServer.start("m");
		// The s.pk2 pack holds 12/100/100, but its polygon near 0,0 does not cover that tile, so
		// the answer is 404 even though the entry exists. The device is offline, so the origin
		// named in the query is never contacted.
		assertEquals("404", get("/vector/12/100/100.pbf?origHost=H&origProtocol=P").substring(0, 3));
		// The north pack covers 12/2200/1400, and the body is the plain text rather than the gzip
		// bytes stored in the pack.
		assertEquals("200 tile", get("/vector/12/2200/1400.pbf?origHost=H&origProtocol=P"));
	}

	@Test
	public void offlineServesLocalFilesOnly() throws Exception {
		offline();
		write("maps/m/styles/a.txt", "local");
		MapServer.start("m");
		// Offline, a local file answers even when an origin is given, and a missing file is 404
		// without a fetch.
		assertEquals("200 local", get("/styles/a.txt" + originQuery));
		assertEquals("404", get("/styles/b.txt" + originQuery).substring(0, 3));
	}

	@Test
	public void onlineFetchesMissingAndStaleFilesAndFallsBackToTheCache() throws Exception {
		// Moved ten days back (864,000,000 ms), old enough that the server fetches the file again.
		File stale = write("maps/m/data/s.json", "\"old\"");
		stale.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
		MapServer.start("m");
		assertEquals("200 from origin /data/a.txt", get("/data/a.txt" + originQuery));
		// A fetched file is written into the map folder as a cache.
		assertTrue(new File(root, "maps/m/data/a.txt").exists());
		assertEquals("200 from origin /data/s.json", get("/data/s.json" + originQuery));
		// With the origin stopped and the file stale again, the server falls back to the cached
		// copy, which now holds the origin's earlier answer. A file that was never cached is 404.
		origin.stop(0);
		stale.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
		assertEquals("200 from origin /data/s.json", get("/data/s.json" + originQuery));
		assertEquals("404", get("/data/b.txt" + originQuery).substring(0, 3));
	}

	@Test
	public void jsonUrlsPointAtTheServer() throws Exception {
		offline();
		// Offline, the style's URLs are rewritten to point at the map server, carrying the
		// original host, the protocol and raw=true in the query. "a.json" is left alone because it
		// is not a URL.
		write("maps/m/style.json", "{\"sprite\":\"https://t.example/sprite\",\"url\":\"https://t.example/v.json\","
			+ "\"tiles\":[\"https://t.example/{z}/{x}/{y}.pbf\"],\"name\":\"a.json\"}");
		MapServer.start("m");
		String q = "?origHost=t.example&origProtocol=https&raw=true";
		assertEquals("200 {\"sprite\":\"http://localhost:9000/sprite" + q + "\",\"url\":\"http://localhost:9000/v.json"
			+ q + "\",\"tiles\":[\"http://localhost:9000/{z}/{x}/{y}.pbf" + q + "\"],\"name\":\"a.json\"}",
			get("/style.json"));
	}

	@Test
	public void demTilesFollowTheFetchedBitSet() throws Exception {
		MapServer.start("m");
		// the origin's bitset has zoom 1 and only tile column 1, row 0
		assertEquals("404", get("/relief/1/0/0.png" + originQuery + "&existChecker=DEM").substring(0, 3));
		// The fetched bitset is cached under the map's relief folder.
		assertTrue(new File(root, "maps/m/map/relief/bitset.bin").exists());
		assertEquals("200 from origin /relief/1/1/0.png", get("/relief/1/1/0.png" + originQuery + "&existChecker=DEM"));
	}

	@Test
	public void refusesOtherMethodsAndParentPathsAndMapsFontFolders() throws Exception {
		offline();
		write("maps/secret.txt", "secret");
		write("maps/m/fonts/Bold/0-255.pbf", "glyphs");
		MapServer.start("m");
		HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:9000/x.txt").openConnection();
		post.setRequestMethod("POST");
		// Only GET is served: a POST gets 500, with a body that starts "Invalid Method.".
		assertEquals(500, post.getResponseCode());
		assertTrue(new String(post.getErrorStream().readAllBytes()).startsWith("Invalid Method."));
		// A path that climbs out of the map folder is not served, so the file one level up answers
		// 404.
		assertEquals("404", get("/../secret.txt").substring(0, 3));
		// A font folder requested as "Open Sans Bold" is served from fonts/Bold.
		assertEquals("200 glyphs", get("/fonts/Open%20Sans%20Bold/0-255.pbf"));
	}

	@Test
	public void switchesMapsAndShutsDown() throws Exception {
		offline();
		write("maps/a/x.txt", "A");
		write("maps/b/x.txt", "B");
		MapServer.start("a");
		assertEquals("200 A", get("/x.txt"));
		// Starting with another map name switches the served folder, with no shutdown in between.
		MapServer.start("b");
		assertEquals("200 B", get("/x.txt"));
		MapServer.shutdown();
		assertFalse(MapServer.isRunning());
	}

	private void offline() {
		// Reports no active network, which the offline tests rely on to keep the server from
		// fetching.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
			.setActiveNetworkInfo(null);
	}

	private File write(String path, String content) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(UTF_8));
		return file;
	}

	private void pack(String path, String polygon, String entry, byte[] content) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		// A pack is a zip whose atlas.mf entry gives the BoundingPolygon, followed by one tile
		// entry.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
			zip.putNextEntry(new ZipEntry("atlas.mf"));
			zip.write(("BoundingPolygon=" + polygon + "\n").getBytes());
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(content);
		}
	}

	/** Returns the status and the body. */
	static String get(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:9000" + path).openConnection();
		int code = con.getResponseCode();
		// getInputStream throws for codes of 400 and up, so those bodies come from the error
		// stream. Results read like "404 …", which is why tests compare only the first three
		// characters.
		try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
			return code + " " + new String(in.readAllBytes(), UTF_8);
		}
	}
}
