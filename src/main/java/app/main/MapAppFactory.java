package app.main;

import impl.control.DefaultController;

import lib.core.control.Controller;

import wmdev.apps.navBrowser.AppFactory;
import wmdev.map.BaseMapControl;
import wmdev.map.MapControl;
import wmdev.map.MapModel;

/**
 * A Factory for Map Controls/Views.
 *
 */
public class MapAppFactory extends AppFactory {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static MapAppFactory instance = new MapAppFactory();

	/**
	 * Gets the single instance of MapAppFactory.
	 *
	 * @return single instance of MapAppFactory
	 */
	public static MapAppFactory getInstance() {
		return instance;
	}

	/**
	 * Each call returns a new controller.
	 */
	public Controller createController() {
		return new DefaultController();
	}

	/**
	 * Creates the map control for the given model.
	 *
	 * @return the map control
	 */
	public MapControl createMap(MapModel track, Runnable callback) {
		return new BaseMapControl(track) {
		};
	}
}
