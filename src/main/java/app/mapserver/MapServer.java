/*
 * Runs a small HTTP server on port 9000 in a background thread, one instance at a time. start
 * either switches the running server to another map or creates and starts a new server. The
 * server's run loop hands each accepted socket to a RequestHandler. Handlers read the public
 * atlasIndex, existChecker and mapSource fields, and openMap replaces all three together. shutdown
 * clears the running flag and closes the socket, which makes the blocked accept fail and ends the
 * loop.
 */
package app.mapserver;

import app.util.Log;
import device.io.Connections;
import device.io.ServerConnection;
import device.io.SocketConnection;

import java.io.IOException;
import java.util.Hashtable;

/**
 * MapBox microserver
 */
public class MapServer extends Thread {

	private static volatile MapServer instance;

	/**
	 * Keys include the leading dot, matching the extension that MapSource.getContentType extracts.
	 */
	public static Hashtable<String, String> mimeTypes = new Hashtable<String, String>();
	static {
		mimeTypes.put(".gif", "image/gif");
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
		mimeTypes.put(".png", "image/png");
		mimeTypes.put(".pbf", "image/pbf");
		mimeTypes.put(".html", "text/html");
		mimeTypes.put(".htm", "text/html");
		mimeTypes.put(".txt", "text/plain");
		mimeTypes.put(".json", "text/json");
	}

	public static boolean isRunning() {
		return instance != null && instance.running;
	}

	public static void start(String src) {
		try {
			// A live server is reused: only the map changes, and the port stays bound.
			if (instance != null && instance.running) {
				instance.openMap(src);
			} else {
				// The constructor registers and starts itself, so the new object is not kept here.
				new MapServer(src, 9000);
			}
		} catch (Exception e) {
			Log.info("Server stopped running ! " + e.getMessage());
		}
	}

	public static void shutdown() {
		try {
			if (instance != null) {
				instance.running = false;
				// Closing the socket unblocks accept() in run(), which then sees running as false.
				instance.servSocket.close();
			}
		} catch (IOException e) {
			Log.info("Server stopped running ! " + e.getMessage());
		}
	}

	// the atlas index
	public AtlasIndex atlasIndex;

	public ExistChecker existChecker;

	// the mapsource
	public MapSource mapSource;

	private final ServerConnection servSocket;

	private volatile boolean running;

	/**
	 * Creates a new microserver instance
	 * 
	 * @param mapName map name
	 * @param port port number
	 * @throws Exception
	 */
	private MapServer(String mapName, int port) throws Exception {
		// The socket is bound before the map is opened; if openMap fails it is closed again so the
		// port is released.
		this.servSocket = Connections.openServer(port, true);
		try {
			openMap(mapName);
		} catch (Exception e) {
			servSocket.close();
			throw e;
		}
		// instance and running are set before start(), otherwise the run loop would exit at once.
		instance = this;
		running = true;
		start();
	}

	public void openMap(String mapName) throws Exception {
		// Reopening the current map is a no-op, which keeps its atlas index and bit set.
		if (mapSource != null && mapSource.getName().equals(mapName))
			return;
		mapSource = new MapSource(mapName);
		atlasIndex = new AtlasIndex(mapSource.listPackFiles());
		existChecker = new ExistChecker(mapSource, "/map/relief", "bitset.bin");
	}

	/**
	 * Accepts connections and starts a handler for each
	 */
	@Override
	public void run() {
		// Any IOException from accept, including the one caused by shutdown, stops the loop for
		// good.
		while (running) {
			try {
				SocketConnection sock = servSocket.accept();
				RequestHandler worker = new RequestHandler(this, sock);
				worker.start();
			} catch (IOException e) {
				Log.info("Server stopped running !");
				running = false;
			}
		}
	}
}
