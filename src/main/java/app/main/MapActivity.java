/*
 * Android entry activity that wires the app together. In onCreate it registers itself with MIDlet,
 * sets the app's root folder, becomes the AppCore map host and starts the map server for MAP_NAME.
 * It then builds a frame for screens with a status text over it, starts the map screen and asks
 * for GPS updates once location permission is granted. As map host it receives the bearing and the
 * POI selection and shows both in the status line, and it routes touches to the map screen while
 * that is shown. onDestroy stops location updates and the server.
 */
package app.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.map.MapScreen;
import app.mapserver.MapServer;
import lib.core.poi.Poi;
import onyx.util.AppDirs;
import wmdev.apps.common.AppCore;
import wmdev.apps.common.HostMode;
import wmdev.apps.common.LocationSource;
import wmdev.apps.common.MapHost;
import wmdev.apps.common.selection.PoiSelection;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.ViewHost;

/**
 * The app's start: it runs the map server and hosts the map screen.
 */
public class MapActivity extends Activity implements MapHost, ViewHost {

	/** The map that the server serves */
	public static final String MAP_NAME = "eu";

	/**
	 * The container that showView adds views to; it is the activity's content view.
	 */
	private FrameLayout screens;

	/**
	 * Shows the bearing and the selected names; showStatus rewrites it.
	 */
	private TextView status;

	private MapScreen screen;

	private LocationSource locationSource;

	/**
	 * The last bearing received, kept so a selection change can redraw the status together with
	 * it.
	 */
	private int bearing;

	/**
	 * Comma-separated names of the selected POIs; it starts empty, so the status never prints
	 * null.
	 */
	private String selection = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity, with isOnline as a callback, with MIDlet before anything else
		// runs.
		MIDlet.register(this, this::isOnline);
		// Set before the server and the screen start; FilteredPoiSource and IconLoader build their
		// file paths from this root.
		AppDirs.getInstance().setRootDir(getExternalFilesDir(null).getPath());
		AppCore.getInstance().setMapHost(this);
		MapServer.start(MAP_NAME);
		screens = new FrameLayout(this);
		// screens becomes the content; the status text is then laid over it with addContentView.
		setContentView(screens);
		status = new TextView(this);
		status.setId(android.R.id.text1);
		addContentView(status, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		screen = new MapScreen(this);
		screen.start();
		// The map screen receives GPS fixes through this listener.
		locationSource = new LocationSource(screen);
		// With permission already granted, updates start at once; otherwise the system asks the
		// user and onRequestPermissionsResult starts them.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			requestLocations();
		else
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Checks the permission again instead of reading grantResults, so any answer that leaves
		// it granted starts updates; the request code is not checked.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			requestLocations();
	}

	private void requestLocations() {
		// GPS only, at most one fix per 1000 ms, and no minimum distance between fixes.
		getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
			locationSource);
	}

	private boolean isOnline() {
		NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// With no active network, as in airplane mode, info is null and the app counts as offline.
		return info != null && info.isConnected();
	}

	@Override
	protected void onDestroy() {
		// Stops GPS updates, so the listener gets no fixes after the activity ends.
		getSystemService(LocationManager.class).removeUpdates(locationSource);
		MapServer.shutdown();
		super.onDestroy();
	}

	public MapScreen getScreen() {
		return screen;
	}

	/**
	 * Hands touches to the shown screen.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the map screen is hidden, the activity handles touches in the usual way.
		if (!screen.isShown())
			return super.dispatchTouchEvent(event);
		// The event is stored first, because handleTouch takes no argument and reads the last
		// event from the input source.
		screen.getInputSource().setLastNativeEvent(event);
		return screen.handleTouch();
	}

	@Override
	public void showView(Object view) {
		// The view must be an Android View, else the cast throws.
		screens.addView((View) view);
	}

	@Override
	public void onBearingChanged(int bearing) {
		this.bearing = bearing;
		showStatus();
	}

	@Override
	public void configure(String title, String subtitle, HostMode mode) {
		// Both parts give "Title - Subtitle", a title alone is used as is, and a null title leaves
		// the window title unchanged.
		if (title != null)
			setTitle(subtitle != null ? title + " - " + subtitle : title);
		// The screen is kept on only in MAP mode.
		getWindow().getDecorView().setKeepScreenOn(mode == HostMode.MAP);
	}

	@Override
	public void showSelection(PoiSelection poiSelection) {
		StringBuilder names = new StringBuilder();
		if (poiSelection != null) {
			// Two POIs named Hut and Peak give "Hut, Peak"; a null selection clears the names.
			for (Poi poi : poiSelection.getResult().getPois())
				names.append(names.length() > 0 ? ", " : "").append(poi.getName());
		}
		selection = names.toString();
		showStatus();
	}

	private void showStatus() {
		// A bearing of 270 with "Hut" shows "270°  Hut".
		status.setText(bearing + "°  " + selection);
	}
}
