/*
 * Opens a listening server socket or a file handle; paths are slash-separated.
 */
package device.io;

import app.io.FileUtil;
import device.io.file.FileHandle;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Opens server sockets and files.
 */
public class Connections {

	/**
	 * Opens a server socket on the port, on the loopback address only if <code>local</code>.
	 */
	public static ServerConnection openServer(int port, boolean local) throws IOException {
		// A null bind address listens on all interfaces; the loopback address accepts only
		// connections from the same device.
		return new ServerConnection(port, local ? InetAddress.getLoopbackAddress() : null);
	}

	/**
	 * Opens the file or folder at the path; files are only read, whatever the mode.
	 */
	public static FileHandle open(String path, int mode) {
		// The path gets platform separators, and the handle does not check that the file exists.
		return new FileHandle(FileUtil.toNativePath(path));
	}
}
