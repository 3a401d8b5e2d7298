/*
 * Serves one HTTP connection on its own thread. run parses the GET line, looks up the content type
 * and loads the resource. It then writes a 200 response with the bytes, a 404 page when nothing
 * was found, or a 500 for a malformed request. fetchBytes picks the source in a fixed order: the
 * exist check, then the atlas packs, then the local file when offline, and online a fresh download
 * when the file is missing or stale, falling back to the cached copy on failure. postProcess then
 * rewrites JSON URLs and unpacks PBF. SourceTracker records which source answered.
 */
package app.mapserver;

import app.io.Compression;
import app.io.DownloadManager;
import app.io.DownloadRequest;
import app.io.FileUtil;
import app.io.LineReader;
import app.io.RequestException;
import app.util.Log;
import device.io.SocketConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.midlet.MIDlet;

/**
 * Handles server requests
 * 
 */
public class RequestHandler extends Thread {

	/**
	 * Identifies the source type
	 * 
	 */
	enum SourceType {

		/** Network source */
		NET,

		/** file source */
		FILE,

		/** pack source */
		PK
	}

	static class SourceTracker {

		private SourceType source;

		public void setSource(SourceType source) {
			this.source = source;
		}

		@Override
		public String toString() {
			// Gives a fixed four-character tag for log lines.
			return RequestHandler.sourceTag(source);
		}
	}

	static String sourceTag(SourceType t) {
		// Null becomes four spaces; other names are padded and cut to four characters, so PK gives
		// "PK  " and FILE stays "FILE".
		if (t == null)
			return "    ";
		else
			return (t.toString() + "   ").substring(0, 4);
	}

	private final SocketConnection connection;

	private final MapServer server;

	public RequestHandler(MapServer server, SocketConnection connection) {
		super();
		this.server = server;
		this.connection = connection;
	}

	/**
	 * Loads the maps resource in folder dir.
	 * 
	 * @param path resource path
	 * @return the bytes or <code>null</code>
	 * @throws IOException
	 */
	private byte[] fetchBytes(String path, SourceTracker st) throws IOException {
		String origUrl = ResourceUrl.restoreOriginal(path);
		// The local existence test happens before the atlas lookup, but it is used only on the
		// offline and download branches.
		boolean exists = server.existChecker.exists(path);
		boolean allowed = server.existChecker.isAllowed(path, origUrl);
		TileFormat f = TileFormat.fromPath(path);
		// A request rejected by the DEM bit set returns null, which run turns into a 404.
		if (!allowed)
			return null;
		// Pack content wins over both the local file and the network.
		byte[] result = server.atlasIndex.readTile(path);
		if (result != null) {
			markSource(st, SourceType.PK);
			return result;
		}
		String localPath = server.mapSource.resolvePath(path);
		// Offline, only an existing local file can answer; nothing is downloaded.
		if (!MIDlet.isOnline()) {
			if (exists) {
				markSource(st, SourceType.FILE);
				return FileUtil.readBytes(localPath);
			} else {
				return null;
			}
		}
		// check we have the file
		if (!exists || isStale(localPath, f)) {
			try {
				markSource(st, SourceType.NET);

				DownloadManager manager = DownloadManager.getInstance();
				DownloadRequest req = new DownloadRequest(localPath, origUrl);
				req.setAsync(false);
				req.setOverwrite(true);
				// The blocking download writes to localPath and returns the bytes it fetched.
				return manager.execute(req);
			} catch (RequestException e) {
				return null;
			} catch (Exception e) {
				// fail back to cache if possible
				if (exists) {
					Log.error("Query resource '" + path + "' failed use local content", e);
					return FileUtil.readBytes(localPath);
				}
				Log.error("Query resource '" + path + "' failed!", e);
				return null;
			}
		} else {
			markSource(st, SourceType.FILE);
			return FileUtil.readBytes(localPath);
		}
	}

	/**
	 * Returns the bytes or <code>null</code> plus optional postprocessing
	 * 
	 * @param url the request url
	 * @return the bytes
	 */
	private byte[] loadResource(String url, SourceTracker st) {
		try {
			byte[] bytes = fetchBytes(url, st);
			return postProcess(url, bytes);
		} catch (Exception e) {
			Log.error("Load resource '" + url + "' failed!", e);
		}
		return null;
	}

	/**
	 * Returns <code>true</code> if file does not exist or is stale.
	 * 
	 * @param localPath
	 * @param f
	 * @return
	 */
	private boolean isStale(String localPath, TileFormat f) {
		// A null format never counts as stale.
		if (f == null)
			return false;
		long time = FileUtil.lastModified(localPath);
		// A zero modification time counts as a missing file, so it is always stale.
		if (time == 0)
			return true;
		// A maximum age of zero (OTHER, PBF) means a cached file never expires.
		if (f.getMaxAgeDays() == 0)
			return false;
		// Age is counted in whole days with integer division. For JSON (5 days), a 6-day-old file
		// is stale, while one 5.9 days old gives 5 and is not.
		return (System.currentTimeMillis() - time) / 1000 / 24 / 3600 > f.getMaxAgeDays();
	}

	private void logRequest(int code, SourceTracker st, String path, long start, long size, Exception e) {
		long dt = System.currentTimeMillis() - start;
		String tag = st != null ? st.toString() : "";
		// A negative size leaves out the size text; otherwise the size is shown in whole
		// kilobytes.
		String sizeTag = size >= 0 ? " " + size / 1024 + "kb" : "";
		String msg = Thread.currentThread().getName() + " " + tag + " REQ[" + code + "] " + path + " " + dt + "ms"
			+ sizeTag;
		if (e != null)
			Log.error(msg, e);
		else
			Log.info(msg);
	}

	/**
	 * Returns the bytes or <code>null</code>
	 * 
	 * @param url the request url
	 * @return the bytes
	 */
	private byte[] postProcess(String url, byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		TileFormat fmt = TileFormat.fromPath(url);

		// for json we rewrite the urls to localhost
		if (fmt.isRewritable()) {
			String newContent = server.mapSource.rewriteContent(new String(bytes), true);
			bytes = newContent.getBytes();
		}
		// PBF bodies are unpacked here before they are sent.
		if (fmt.isBinary()) {
			bytes = Compression.unpack(bytes);
		}
		return bytes;
	}

	private static void sendHtml(OutputStream os, int state, String html) throws IOException {
		html = html + "<hr>ApeWebServer 1.0";
		// The body length is measured in characters of the HTML string.
		writeHeaders(os, state, "text/html", html.length(), System.currentTimeMillis());
		os.write(html.getBytes());
		os.flush();
	}

	/**
	 * Writes HTTP Headers.
	 * 
	 * @param os
	 * @param state
	 * @param type
	 * @param contentSize
	 * @param lastModified
	 * @throws IOException
	 */
	private static void writeHeaders(OutputStream os, int state, String type, long contentSize, long lastModified)
			throws IOException {
		StringBuilder header =
			new StringBuilder().append("HTTP/1.0 ").append(state)
				.append(state == 200 ? " OK\r\n" : state == 404 ? " Not Found\r\n" : " Internal Server Error\r\n")
				.append("Date: ").append(new Date()).append("\r\n").append("Server: ApeWebServer 1.0\r\n")
				.append("Content-Type: ").append(type).append("\r\n")
				.append("Expires: Thu, 01 Dec 2025 16:00:00 GMT\r\n")
				.append(contentSize != -1 ? "Content-Length: " + contentSize + "\r\n" : "")
				.append("Last-modified: ").append(new Date(lastModified)).append("\r\n\r\n");
		os.write(header.toString().getBytes());
	}

	private static void markSource(SourceTracker st, SourceType source) {
		if (st == null)
			return;
		st.setSource(source);
	}

	/**
	 * Handles a single request
	 */
	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		int state = 200;
		String path = null;
		long length = -1;
		try {
			LineReader in = new LineReader(connection.openInputStream());
			OutputStream os = connection.openOutputStream();

			// read first line:
			String httpRequest = in.readLine();
			if (httpRequest == null || !httpRequest.startsWith("GET ")
				|| !(httpRequest.endsWith(" HTTP/1.0") || httpRequest.endsWith("HTTP/1.1"))) {
				Log.warn("Invalid Request: " + httpRequest);
				state = 500;
				sendHtml(os, state, "Invalid Method.");
				return;
			}
			// Cuts "GET " and the nine-character " HTTP/1.x" suffix, so "GET /a.png HTTP/1.1"
			// gives "/a.png".
			path = httpRequest.substring(4, httpRequest.length() - 9);
			String contentType = server.mapSource.getContentType(path);
			SourceTracker st = new SourceTracker();
			byte[] content = loadResource(path, st);
			// Unknown or missing extensions are served as application/octet-stream.
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			// A connection the client already closed is answered like a missing resource.
			if (content == null || connection.isClosed()) {
				state = 404;
				sendHtml(os, state, "File Not Found.");
				return;
			}
			state = 200;
			length = content.length;
			writeHeaders(os, state, contentType, length, System.currentTimeMillis());
			os.write(content);
			os.flush();
		} catch (Exception e) {
			state = 500;
			logRequest(state, null, path, startTime, -1, e);
			return;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				// ignore this
			}
		}
	}
}
