/*
 * Reads one zip entry fully into memory on each call and hands it back as a BinaryReader; the
 * archive is opened and closed every time. A missing entry or an unreadable archive yields an
 * empty reader rather than null, and read errors are logged.
 */
package app.io.pack;

import app.io.BinaryReader;
import app.io.FileUtil;
import app.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of packs, which are zip files.
 */
public class PackStore {

	/**
	 * Returns a reader of the entry's bytes, empty if there is no such entry. Each entry is read afresh, so
	 * <code>keepOpen</code> and <code>cache</code> are not used.
	 */
	public static BinaryReader open(PackPath path, boolean keepOpen, Object cache) {
		// try-with-resources closes the zip even when the method returns from inside the block.
		try (ZipFile zip = new ZipFile(FileUtil.toNativePath(path.getPath()))) {
			ZipEntry entry = zip.getEntry(path.getEntry());
			if (entry != null) {
				try (InputStream in = zip.getInputStream(entry)) {
					return new BinaryReader(in.readAllBytes());
				}
			}
		} catch (IOException e) {
			Log.error("Can't read pack " + path.getPath(), e);
		}
		// Callers detect "not found" with BinaryReader.isEmpty(); an entry holding zero bytes
		// looks the same.
		return new BinaryReader(new byte[0]);
	}
}
