/*
 * Carries a URL, a slash-separated local path and an overwrite flag, which DownloadManager reads
 * directly through package access.
 */
package app.io;

/**
 * A download of a URL to a local file.
 */
public class DownloadRequest {

	final String localPath;

	final String url;

	/**
	 * False by default, so an existing local file is kept.
	 */
	boolean overwrite;

	public DownloadRequest(String localPath, String url) {
		this.localPath = localPath;
		this.url = url;
	}

	/**
	 * Sets whether the request may run in the background; requests here always run at once.
	 */
	public void setAsync(boolean async) {
	}

	/**
	 * Sets whether an existing local file is replaced.
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
}
