/*
 * Buffered line reader over a byte stream that decodes each byte as one ISO-8859-1 character.
 */
package app.io;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads text lines from a stream.
 */
public class LineReader extends BufferedReader {

	public LineReader(InputStream in) {
		// ISO-8859-1 maps every byte to a character, so no input is malformed; UTF-8 multi-byte
		// text comes out as several characters.
		super(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
	}
}
