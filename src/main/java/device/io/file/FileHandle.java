/*
 * Wraps a path as a java.io.File for testing whether it exists and listing a folder's names.
 */
package device.io.file;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A file or folder.
 */
public class FileHandle {

	private final File file;

	public FileHandle(String path) {
		file = new File(path);
	}

	public boolean exists() {
		return file.exists();
	}

	/**
	 * Returns the names in the folder.
	 */
	public Enumeration<String> list() {
		// File.list gives null when the path is not a readable folder, and that becomes an empty
		// enumeration.
		String[] names = file.list();
		return Collections.enumeration(Arrays.asList(names != null ? names : new String[0]));
	}
}
