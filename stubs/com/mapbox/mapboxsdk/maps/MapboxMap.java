package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the Mapbox renderer's map. It draws nothing: it keeps camera and style, delivers its callbacks on
 * the main looper, and answers feature queries from the style's GeoJSON sources.
 */
public class MapboxMap {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Projection projection;

	private final UiSettings uiSettings = new UiSettings();

	final List<Runnable> readyListeners = new ArrayList<>();

	private final List<Runnable> idleListeners = new ArrayList<>();

	private final List<Predicate<LatLng>> longClickListeners = new ArrayList<>();

	private final List<Consumer<Style>> styleCallbacks = new ArrayList<>();

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);

	private Style style;

	MapboxMap(View view) {
		projection = new Projection(this, view);
	}

	void post(Runnable work) {
		handler.post(work);
	}

	/** Returns the gesture settings. */
	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Adds a listener told after each camera change. */
	public void addOnCameraIdleListener(Runnable listener) {
		idleListeners.add(listener);
	}

	/** Adds a long click listener; the first that answers <code>true</code> takes the click. */
	public void addOnMapLongClickListener(Predicate<LatLng> listener) {
		longClickListeners.add(listener);
	}

	/** Hands the style to the callback once it has loaded. */
	public void getStyle(Consumer<Style> callback) {
		if (style != null)
			post(() -> callback.accept(style));
		else
			styleCallbacks.add(callback);
	}

	/** Returns the camera position. */
	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Moves the camera; what the position leaves unset stays as it is. */
	public void setCameraPosition(CameraPosition p) {
		camera = new CameraPosition(p.target != null ? p.target : camera.target, p.zoom >= 0 ? p.zoom : camera.zoom,
			p.bearing >= 0 ? p.bearing : camera.bearing);
		idleListeners.forEach(this::post);
	}

	/** Moves the camera by the update. */
	public void animateCamera(UnaryOperator<CameraPosition> update) {
		// The update takes effect at once, with no animation, unlike Mapbox, which animates the
		// camera over time before it goes idle.
		setCameraPosition(update.apply(camera));
	}

	/** Loads the style of the URL, then tells the style callbacks and the ready listeners. */
	public void setStyle(String url) {
		style = new Style(url);
		// The URL is never fetched: callbacks run on the next main-looper turn, unlike Mapbox,
		// which first loads the style over the network.
		post(() -> {
			styleCallbacks.forEach(callback -> callback.accept(style));
			styleCallbacks.clear();
			readyListeners.forEach(Runnable::run);
		});
	}

	/** Returns the projection between the view's points and locations. */
	public Projection getProjection() {
		return projection;
	}

	/** Returns the point features of the layers' sources that lie in the box of the view. */
	public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
		List<Feature> found = new ArrayList<>();
		for (String id : layerIds) {
			Layer layer = style == null ? null : style.getLayer(id);
			GeoJsonSource source = layer == null ? null : style.getSource(layer.getSourceId());
			for (Feature feature : source == null ? List.<Feature>of() : source.getFeatures()) {
				// Only point features match, each by its centre alone, unlike Mapbox, which tests
				// the rendered shapes of every geometry type.
				if (feature.geometry() instanceof Point) {
					Point point = (Point) feature.geometry();
					PointF p = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
					if (box.contains(p.x, p.y))
						found.add(feature);
				}
			}
		}
		return found;
	}

	void longClick(float x, float y) {
		LatLng location = projection.fromScreenLocation(new PointF(x, y));
		for (Predicate<LatLng> listener : longClickListeners) {
			if (listener.test(location))
				return;
		}
	}
}
