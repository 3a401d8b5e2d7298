/*
 * Socket whose stream getters are named openInputStream and openOutputStream; they return the
 * socket's own streams, and closing either stream closes the socket.
 */
package device.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A socket connection.
 */
public class SocketConnection extends Socket {

	public InputStream openInputStream() throws IOException {
		return getInputStream();
	}

	public OutputStream openOutputStream() throws IOException {
		return getOutputStream();
	}
}
