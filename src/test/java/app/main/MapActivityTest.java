/*
 * Starts MapActivity under Robolectric with one POI file and one icon on disk, then checks the map
 * screen end to end. The checks cover camera, zoom, location fixes, the bearing status, long-press
 * selection, route lines, icon loading, POI filtering and hit radius. setUp leaves the screen, its
 * MapView, the MapboxMap and its Style in fields. Most tests act on the screen or dispatch
 * touches, then call idle so posted work finishes before the assertions read the map's sources.
 */
package app.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.map.MapScreen;
import app.map.poi.FilteredPoiSource;
import app.map.poi.PoiLayerManager;
import app.maps.mapbox.host.StyleHost;
import app.mapserver.MapServer;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.microedition.midlet.MapItem;

import gui.settings.PoiSettings;

import lib.core.geo.GeoPoint;
import lib.core.track.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import wmdev.map.route.Route;
import wmdev.map.route.RouteData;

/**
 * The map screen, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * GeoJSON lists longitude before latitude, so HUT lies at latitude 47.6828, longitude 13.0921,
	 * which is the camera target the start test expects.
	 */
	static final String HUT = "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[13.0921,47.6828]},"
		+ "\"properties\":{\"name\":\"Hut\",\"icon\":\"hut\"}}";

	/**
	 * A second feature with another icon, added to the file by the tests that need two POIs.
	 */
	static final String PEAK = "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[13.2,47.7]},"
		+ "\"properties\":{\"name\":\"Peak\",\"icon\":\"peak\"}}";

	private File root;

	private ActivityController<MapActivity> app;

	private MapScreen screen;

	private MapView view;

	private MapboxMap map;

	private Style style;

	@Before
	public void setUp() throws Exception {
		// The files are written before the activity starts, so its first load already finds them.
		root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		writePois(HUT);
		File icon = new File(root, "icons/hut.png");
		icon.getParentFile().mkdirs();
		// The file name matches HUT's icon property, so the style gets an image for that name.
		Files.write(icon.toPath(), Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
		// Granting fine location lets the started activity receive the simulated fix in
		// locationFixesMoveTheCamera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		app = Robolectric.buildActivity(MapActivity.class).setup();
		idle();
		screen = app.get().getScreen();
		view = (MapView) screen.getMapView();
		// The map and its style arrive through callbacks posted to the main looper, so each
		// request is followed by idle before its field is read.
		view.getMapAsync(m -> map = m);
		idle();
		map.getStyle(s -> style = s);
		idle();
	}

	@After
	public void tearDown() {
		app.destroy();
	}

	@Test
	public void startShowsTheMapAtTheDefaultCameraWithLoadingUntilReady() {
		assertTrue(screen.isShown());
		assertTrue(view.isAttachedToWindow());
		assertEquals(47.6828, map.getCameraPosition().target.getLatitude(), 1e-9);
		assertEquals(13.0921, map.getCameraPosition().target.getLongitude(), 1e-9);
		assertEquals(13, map.getCameraPosition().zoom, 0);
		assertEquals("https://maps.example/styles/eu/style.json", style.getUri());
		// Starting the activity also leaves the map server running.
		assertTrue(MapServer.isRunning());
		assertTrue(app.get().getWindow().getDecorView().getKeepScreenOn());
		// The second half needs a fresh start paused after create, because setUp's start has
		// already finished loading.
		app.destroy();
		app = Robolectric.buildActivity(MapActivity.class).create();
		// Steps the looper one task at a time so the loading view is caught while it is still
		// visible; idle would run past it.
		while (app.get().findViewById(android.R.id.progress) == null)
			shadowOf(Looper.getMainLooper()).runOneTask();
		TextView loading = app.get().findViewById(android.R.id.progress);
		assertEquals("Loading…", loading.getText().toString());
		assertEquals(View.VISIBLE, loading.getVisibility());
		// Once every queued task has run, the loading view is hidden with GONE.
		idle();
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void zoomChangesTheCamera() {
		// From the default zoom 13, one zoom in gives 14; the two zoom outs below then give 12.
		screen.zoomInAsync();
		idle();
		assertEquals(14, map.getCameraPosition().zoom, 0);
		screen.zoomOutAsync();
		screen.zoomOutAsync();
		idle();
		assertEquals(12, map.getCameraPosition().zoom, 0);
		// The reset applies at once, with no idle, and goes to 0 rather than back to 13.
		screen.resetZoom();
		assertEquals(0, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void locationFixesMoveTheCamera() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.1);
		fix.setLongitude(11.5);
		// The shadow LocationManager delivers the fix to registered listeners, as a GPS update
		// would.
		shadowOf(app.get().getSystemService(LocationManager.class)).simulateLocation(fix);
		idle();
		assertEquals(48.1, map.getCameraPosition().target.getLatitude(), 1e-9);
		GeoPoint position = screen.getPosition();
		assertEquals(48.1, position.getLatitude(), 1e-9);
		assertEquals(11.5, position.getLongitude(), 1e-9);
	}

	@Test
	public void bearingReachesTheHostAndTargetsAreThrottled() throws Exception {
		// A bearing of 123.9 reaches the status line as 123°, cut rather than rounded.
		map.setCameraPosition(new CameraPosition.Builder().bearing(123.9).build());
		idle();
		// The sleep gives work scheduled off the main thread time to post to the main looper; the
		// next idle runs it.
		Thread.sleep(200);
		idle();
		assertTrue(status().startsWith("123°"));
		// The same list object is read again later, so its size shows entries added since.
		List<?> history = ((MapItem) view).getLocationHistory();
		int size = history.size();
		// Two zooms within one throttle span add nothing at once. After the span, exactly one
		// entry follows, for the newest target only.
		screen.zoomInAsync();
		screen.zoomInAsync();
		idle();
		assertEquals(size, history.size());
		Thread.sleep(1000);
		idle();
		assertEquals(size + 1, history.size());
	}

	@Test
	public void longPressSelectsThePoiUnderIt() {
		// A long press at the view's centre hits HUT, because the camera starts on it; the status
		// line then ends with the selected name.
		press(view.getWidth() / 2f, view.getHeight() / 2f, false);
		assertEquals("Hut", selected());
		assertTrue(status().endsWith("Hut"));
		// A press near the corner hits nothing and clears the selection; the status then ends with
		// the degree sign and two spaces.
		press(5, 5, false);
		assertEquals("", selected());
		assertTrue(status().endsWith("°  "));
	}

	@Test
	public void visibilityChangeResetsPoisAndSelection() throws Exception {
		press(view.getWidth() / 2f, view.getHeight() / 2f, false);
		// The file gains PEAK while the screen is shown. Hiding the screen reloads the POI source
		// from disk and drops the selection.
		writePois(HUT + "," + PEAK);
		screen.hide();
		assertEquals(2, style.getSource("apemap-poi-source").getFeatures().size());
		assertEquals("", selected());
	}

	@Test
	public void trackShowsTheRouteLine() {
		RouteData data = new RouteData(List.of(new GeoPoint(47, 13, 0), new GeoPoint(48, 14, 0)));
		// The route is attached first. setTrack then hands the track the route's data and draws it
		// as a line through the route's two points.
		screen.attachRoute(new Route(data), null);
		Track track = new Track();
		screen.setTrack(track);
		assertSame(data, track.getRouteData());
		LineString line = (LineString) style.getSource("apemap-route-source").getFeatures().get(0).geometry();
		assertEquals(2, line.coordinates().size());
		// A null track empties the route source.
		screen.setTrack(null);
		assertTrue(style.getSource("apemap-route-source").getFeatures().isEmpty());
	}

	@Test
	public void closeBackAndFinishHideAndKeepTheView() {
		// close, onBack and onFinish each only hide the screen. It stays open and keeps the same
		// MapView, so show can bring it back.
		screen.close();
		idle();
		assertFalse(screen.isShown());
		screen.show();
		screen.onBack();
		idle();
		assertFalse(screen.isShown());
		screen.show();
		screen.onFinish();
		idle();
		assertFalse(screen.isShown());
		assertTrue(screen.isOpen());
		assertSame(view, screen.getMapView());
	}

	@Test
	public void touchesReachTheMapThroughTheShownScreen() {
		// Sent through the activity, the touch reaches both the screen's input source, which keeps
		// the last native event, and the map, which still selects HUT.
		press(view.getWidth() / 2f, view.getHeight() / 2f, true);
		assertEquals(MotionEvent.ACTION_UP, screen.getInputSource().getLastNativeEvent().getActionMasked());
		assertEquals("Hut", selected());
	}

	@Test
	public void iconsAreLoadedOncePerName() {
		// The icon written in setUp is already in the style after start.
		assertNotNull(style.getImage("hut"));
		Object first = style.getImage("hut");
		((StyleHost) view).loadIcon("hut");
		// Loading a name the style already holds leaves the first image in place.
		idle();
		assertSame(first, style.getImage("hut"));
	}

	@Test
	public void poiFilterKeepsTheAllowedIcons() throws Exception {
		writePois(HUT + "," + PEAK);
		List<String> icons = new ArrayList<>();
		// The source named "all" keeps both features, with the filter as first read from
		// preferences.
		assertEquals(2, new FilteredPoiSource(icons::add, "all", PoiSettings.getFilter()).getSource().getFeatures().size());
		// commit writes the preference at once, so the next getFilter sees "peak,cafe"; "cafe"
		// matches no feature in the file.
		app.get().getSharedPreferences(PoiSettings.PREFERENCES, 0).edit().putString(PoiSettings.FILTER, "peak,cafe").commit();
		List<Feature> kept = new FilteredPoiSource(icons::add, "peaks", PoiSettings.getFilter()).getSource().getFeatures();
		assertEquals(1, kept.size());
		assertEquals("Peak", kept.get(0).getStringProperty("name"));
		// The callback gets the icon of each kept feature: hut and peak from the first source,
		// then peak from the second.
		assertEquals(List.of("hut", "peak", "peak"), icons);
	}

	@Test
	public void poisAreFoundWithin15Pixels() {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// A point 14 pixels right of the centre still finds HUT and 16 pixels does not, which puts
		// the hit radius at about 15 pixels.
		assertEquals("Hut", PoiLayerManager.queryPois(map, map.getProjection().fromScreenLocation(new PointF(x + 14, y))).getFirst().getName());
		assertTrue(PoiLayerManager.queryPois(map, map.getProjection().fromScreenLocation(new PointF(x + 16, y))).getPois().isEmpty());
	}

	private void press(float x, float y, boolean throughApp) {
		// Down at time 0 and up at 1000 ms make a long press, which the selection tests rely on.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0);
		for (MotionEvent e : new MotionEvent[] { down, up }) {
			// With throughApp, the events go through the activity's dispatch; otherwise they go
			// straight to the MapView.
			if (throughApp)
				app.get().dispatchTouchEvent(e);
			else
				view.dispatchTouchEvent(e);
		}
		idle();
	}

	private String selected() {
		List<Feature> features = style.getSource("apemap-poi-source-selected").getFeatures();
		// Returns an empty string when nothing is selected, so tests compare strings without null
		// checks.
		return features.isEmpty() ? "" : features.get(0).getStringProperty("name");
	}

	private String status() {
		return ((TextView) app.get().findViewById(android.R.id.text1)).getText().toString();
	}

	private void writePois(String features) throws Exception {
		// Wraps the given comma-separated features in a FeatureCollection and overwrites
		// pois.json.
		Files.write(new File(root, "pois.json").toPath(),
			("{\"type\":\"FeatureCollection\",\"features\":[" + features + "]}").getBytes(UTF_8));
	}

	static void idle() {
		// Runs the tasks queued on the main looper, which is where posted UI work and map
		// callbacks run in these tests.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
