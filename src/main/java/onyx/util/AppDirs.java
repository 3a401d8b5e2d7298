/*
 * Single shared holder of the app's root folder, which stays null until setRootDir is called.
 */
package onyx.util;

/**
 * The app's folders.
 */
public class AppDirs {

	private static final AppDirs INSTANCE = new AppDirs();

	private String rootDir;

	public static AppDirs getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the app's root folder, ending in <code>/</code>.
	 */
	public String getRootDir() {
		return rootDir;
	}

	/**
	 * Sets the app's root folder.
	 */
	public void setRootDir(String dir) {
		// Adds the slash only when it is missing, so "/data/x" and "/data/x/" both become
		// "/data/x/". A null dir throws a NullPointerException.
		rootDir = dir.endsWith("/") ? dir : dir + "/";
	}
}
