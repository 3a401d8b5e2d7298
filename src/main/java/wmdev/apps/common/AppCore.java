/*
 * Single shared holder of the current MapHost. It is null until setMapHost is called and can be
 * replaced at any time.
 */
package wmdev.apps.common;

/**
 * The app's core: it holds the host of the map.
 */
public class AppCore {

	private static final AppCore INSTANCE = new AppCore();

	private MapHost mapHost;

	public static AppCore getInstance() {
		return INSTANCE;
	}

	public MapHost getMapHost() {
		return mapHost;
	}

	public void setMapHost(MapHost mapHost) {
		this.mapHost = mapHost;
	}
}
