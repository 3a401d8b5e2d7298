/*
 * Server socket whose accept hands out SocketConnection objects, so accepted connections offer
 * openInputStream and openOutputStream.
 */
package device.io;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * A server socket whose connections are {@link SocketConnection}s.
 */
public class ServerConnection extends ServerSocket {

	ServerConnection(int port, InetAddress address) throws IOException {
		// Up to 50 pending connections wait in the queue.
		super(port, 50, address);
	}

	/**
	 * Waits for the next connection.
	 */
	@Override
	public SocketConnection accept() throws IOException {
		SocketConnection connection = new SocketConnection();
		// implAccept fills the new unconnected socket with the accepted connection, which lets
		// accept return the Socket subclass.
		implAccept(connection);
		return connection;
	}
}
