/*
 * Fetches a URL over HTTP through one shared instance and reads the whole body into memory. It
 * writes the body to the request's local path unless a file is already there and overwriting is
 * off, then returns the bytes. Any status other than 200 becomes a RequestException.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Downloads files over HTTP.
 */
public class DownloadManager {

	private static final DownloadManager INSTANCE = new DownloadManager();

	public static DownloadManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the request's URL, writes the bytes to its local path and returns them.
	 * 
	 * @throws RequestException if the server answers with an error
	 */
	public byte[] execute(DownloadRequest req) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(req.url).openConnection();
		try {
			// Sends the request and waits for the status line.
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new RequestException(code, con.getResponseMessage(), 1, req.url, 0L, null);
			byte[] bytes;
			try (InputStream in = con.getInputStream()) {
				bytes = in.readAllBytes();
			}
			File file = new File(FileUtil.toNativePath(req.localPath));
			// The bytes are returned even when an existing file is kept, so the caller may get
			// newer data than the disk holds.
			if (req.overwrite || !file.exists()) {
				// Missing parent folders are created before writing.
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), bytes);
			}
			return bytes;
		} finally {
			// Runs on errors too, so the connection is always released.
			con.disconnect();
		}
	}
}
