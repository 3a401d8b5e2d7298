/*
 * java.util.Properties loaded from a BinaryReader, with I/O errors turned into unchecked
 * exceptions.
 */
package app.util;

import app.io.BinaryReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Properties read from <code>key=value</code> lines.
 */
public class PropertyMap extends Properties {

	/**
	 * Adds the properties that the reader holds.
	 */
	public void load(BinaryReader reader) {
		try {
			// Properties.load reads ISO 8859-1 text with backslash escapes, starting from the
			// reader's current position.
			super.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
