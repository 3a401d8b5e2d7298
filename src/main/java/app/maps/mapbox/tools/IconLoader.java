/*
 * Reads a PNG from the icons folder under the app root and adds it to a Mapbox style under the
 * icon's name.
 */
package app.maps.mapbox.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mapbox.mapboxsdk.maps.Style;

import onyx.util.AppDirs;

/**
 * Loads icon images into the map's style.
 */
public class IconLoader {

	/**
	 * Adds the image <code>icons/&lt;name&gt;.png</code> of the app's root folder to the style, if there is one.
	 */
	public static void load(Style style, String name) {
		// decodeFile returns null for a missing or undecodable file, and that icon is then skipped
		// without notice.
		Bitmap image = BitmapFactory.decodeFile(AppDirs.getInstance().getRootDir() + "icons/" + name + ".png");
		if (image != null)
			style.addImage(name, image);
	}
}
