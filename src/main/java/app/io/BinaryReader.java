/*
 * Holds a byte array as an in-memory input stream that can also report whether it is empty;
 * closing it does nothing.
 */
package app.io;

import java.io.ByteArrayInputStream;

/**
 * Reads the bytes of a file or a pack entry from memory.
 */
public class BinaryReader extends ByteArrayInputStream {

	public BinaryReader(byte[] bytes) {
		super(bytes);
	}

	/**
	 * Returns <code>true</code> if there are no bytes.
	 */
	public boolean isEmpty() {
		// count is the array length set by the constructor, not the number of bytes still unread.
		return count == 0;
	}

	@Override
	public void close() {
	}
}
