/*
 * Static helpers for slash-separated paths. They join and split paths as plain strings and convert
 * them to the platform separator only when they touch the file system.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers; paths use <code>/</code>.
 */
public class FileUtil {

	/**
	 * Returns <code>true</code> if the file or folder exists.
	 */
	public static boolean exists(String path) {
		return new File(toNativePath(path)).exists();
	}

	/**
	 * Creates the folder and its parents.
	 */
	public static void mkdirs(String path) {
		// The boolean result is not checked; an existing folder leaves things unchanged.
		new File(toNativePath(path)).mkdirs();
	}

	/**
	 * Joins the two parts with a single <code>/</code>.
	 */
	public static String concat(String path, String name) {
		// Drops one trailing slash, so "a/" and "b" give "a/b".
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		// A leading slash in name serves as the joiner: "a/" and "/b" give "a/b", as do "a" and
		// "b".
		return name.startsWith("/") ? path + name : path + "/" + name;
	}

	/**
	 * Returns the reader's bytes, or <code>null</code> for no reader.
	 */
	public static byte[] readAll(BinaryReader reader) {
		// readAllBytes reads from the current position, so bytes that were already read are not
		// included.
		return reader == null ? null : reader.readAllBytes();
	}

	/**
	 * Returns the file's bytes.
	 */
	public static byte[] readBytes(String path) throws IOException {
		return Files.readAllBytes(new File(toNativePath(path)).toPath());
	}

	/**
	 * Returns the time the file was last modified, 0 if it is missing.
	 */
	public static long lastModified(String path) {
		// File.lastModified gives 0 for a missing file.
		return new File(toNativePath(path)).lastModified();
	}

	/**
	 * Returns the path with the platform's separators.
	 */
	public static String toNativePath(String path) {
		// On Windows "a/b" becomes "a\b"; where the separator is already a slash, the path is
		// unchanged.
		return path.replace('/', File.separatorChar);
	}

	/**
	 * Returns the path without its last name.
	 */
	public static String getParent(String path) {
		// "a/b/c" gives "a/b"; a path without a slash, or "/a", gives an empty string.
		return path.substring(0, Math.max(0, path.lastIndexOf('/')));
	}

	/**
	 * Returns the last name of the path.
	 */
	public static String getName(String path) {
		// "a/b.txt" gives "b.txt"; a path without a slash comes back whole.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Returns the name without its extension.
	 */
	public static String removeExtension(String name) {
		// Only the last dot counts: "a.tar.gz" gives "a.tar".
		int idx = name.lastIndexOf('.');
		return idx == -1 ? name : name.substring(0, idx);
	}
}
