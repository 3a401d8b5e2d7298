/*
 * Runs without Robolectric. It checks that MapAppFactory is a single instance that makes a new
 * controller on each call. It also checks that the map controls it makes read and write the
 * MapModel they are given.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lib.core.geo.GeoPoint;
import lib.core.track.Track;

import org.junit.Test;

import wmdev.map.MapControl;
import wmdev.map.MapModel;
import wmdev.map.route.Route;
import wmdev.map.route.RouteData;

/**
 * The factory's controllers and the rules of the map controls it makes.
 */
public class MapAppFactoryTest {

	private final GeoPoint point = new GeoPoint(47, 13, 0);

	@Test
	public void factoryMakesNewControllersAndMapsOverTheModel() {
		MapAppFactory factory = MapAppFactory.getInstance();
		assertSame(factory, MapAppFactory.getInstance());
		assertNotSame(factory.createController(), factory.createController());
		MapModel model = new MapModel();
		model.setZoom(5);
		model.setPosition(point);
		// Values set in the model beforehand show through the new control unchanged.
		MapControl map = factory.createMap(model, null);
		assertEquals(5, map.getZoomLevel(), 0);
		assertSame(point, map.getPosition());
	}

	@Test
	public void mapControlKeepsZoomRouteTrackAndOpenState() {
		MapModel model = new MapModel();
		MapControl map = MapAppFactory.getInstance().createMap(model, null);
		map.zoomInAsync();
		map.zoomInAsync();
		map.zoomOutAsync();
		// The zoom goes 0 → 1 → 2 → 1, all in the shared model.
		assertEquals(1, model.getZoom(), 0);
		map.resetZoom();
		// After the reset, a zoom out at 0 stays at 0.
		map.zoomOutAsync();
		assertEquals(0, map.getZoomLevel(), 0);
		map.updateLocation(point);
		assertSame(point, model.getPosition());
		Route route = new Route(new RouteData(List.of(point, point)));
		// A route of two points gives a size of 2 and returns the same RouteData object.
		assertTrue(map.attachRoute(route, null));
		assertEquals(2, map.getRouteSize());
		assertSame(route.getData(), map.getRouteData());
		Track track = new Track();
		track.active = true;
		map.setTrack(track);
		assertTrue(map.isTrackActive());
		// start and close flip isOpen.
		map.start();
		assertTrue(map.isOpen());
		map.close();
		assertFalse(map.isOpen());
	}
}
