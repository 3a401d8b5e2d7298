/*
 * Unpacks gzip data in memory, recognised by its two header bytes, and passes any other bytes
 * through unchanged.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks compressed data.
 */
public class Compression {

	/**
	 * Returns gzip data unpacked, other bytes unchanged.
	 */
	public static byte[] unpack(byte[] bytes) {
		// 0x1f 0x8b opens every gzip stream; shorter arrays or other headers come back as the same
		// array.
		if (bytes.length < 2 || bytes[0] != (byte) 0x1f || bytes[1] != (byte) 0x8b)
			return bytes;
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			return in.readAllBytes();
		} catch (IOException e) {
			// A corrupt gzip stream surfaces as an unchecked exception, so callers need no throws
			// clause.
			throw new UncheckedIOException(e);
		}
	}
}
