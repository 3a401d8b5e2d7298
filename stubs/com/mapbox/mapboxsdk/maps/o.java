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
 * the main looper, projects through Web Mercator (512 pixel tiles) centred on the view, and answers feature
 * queries from the style's GeoJSON sources.
 */
public class o {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final View view;

	private final UiSettings uiSettings = new UiSettings();

	final List<Runnable> readyListeners = new ArrayList<>();

	private final List<Runnable> idleListeners = new ArrayList<>();

	private final List<Predicate<LatLng>> longClickListeners = new ArrayList<>();

	private final List<Consumer<b0>> styleCallbacks = new ArrayList<>();

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);

	private b0 style;

	o(View view) {
		this.view = view;
	}

	void post(Runnable work) {
		handler.post(work);
	}

	/** Returns the gesture settings. */
	public UiSettings p() {
		return uiSettings;
	}

	/** Adds a listener told after each camera change. */
	public void b(Runnable listener) {
		idleListeners.add(listener);
	}

	/** Adds a long click listener; the first that answers <code>true</code> takes the click. */
	public void c(Predicate<LatLng> listener) {
		longClickListeners.add(listener);
	}

	/** Hands the style to the callback once it has loaded. */
	public void o(Consumer<b0> callback) {
		if (style != null)
			post(() -> callback.accept(style));
		else
			styleCallbacks.add(callback);
	}

	/** Returns the camera position. */
	public CameraPosition g() {
		return camera;
	}

	/** Moves the camera; what the position leaves unset stays as it is. */
	public void K(CameraPosition p) {
		camera = new CameraPosition(p.target != null ? p.target : camera.target, p.zoom >= 0 ? p.zoom : camera.zoom,
			p.bearing >= 0 ? p.bearing : camera.bearing);
		idleListeners.forEach(this::post);
	}

	/** Moves the camera by the update. */
	public void d(UnaryOperator<CameraPosition> update) {
		K(update.apply(camera));
	}

	/** Loads the style of the URL, then tells the style callbacks and the ready listeners. */
	public void Q(String url) {
		style = new b0(url);
		post(() -> {
			styleCallbacks.forEach(callback -> callback.accept(style));
			styleCallbacks.clear();
			readyListeners.forEach(Runnable::run);
		});
	}

	/** Returns the view's point of the location. */
	public PointF toScreenLocation(LatLng location) {
		double world = 512 * Math.pow(2, camera.zoom);
		return new PointF((float) ((x(location.longitude) - x(camera.target.longitude)) * world + view.getWidth() / 2.0),
			(float) ((y(location.latitude) - y(camera.target.latitude)) * world + view.getHeight() / 2.0));
	}

	/** Returns the location at the view's point. */
	public LatLng fromScreenLocation(PointF point) {
		double world = 512 * Math.pow(2, camera.zoom);
		double x = x(camera.target.longitude) + (point.x - view.getWidth() / 2.0) / world;
		double y = y(camera.target.latitude) + (point.y - view.getHeight() / 2.0) / world;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double r = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	/** Returns the point features of the layers' sources that lie in the box of the view. */
	public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
		List<Feature> found = new ArrayList<>();
		for (String id : layerIds) {
			Layer layer = style == null ? null : style.getLayer(id);
			GeoJsonSource source = layer == null ? null : style.getSource(layer.getSourceId());
			for (Feature feature : source == null ? List.<Feature>of() : source.getFeatures()) {
				if (feature.geometry() instanceof Point) {
					Point point = (Point) feature.geometry();
					PointF p = toScreenLocation(new LatLng(point.latitude(), point.longitude()));
					if (box.contains(p.x, p.y))
						found.add(feature);
				}
			}
		}
		return found;
	}

	void longClick(float x, float y) {
		LatLng location = fromScreenLocation(new PointF(x, y));
		for (Predicate<LatLng> listener : longClickListeners) {
			if (listener.test(location))
				return;
		}
	}
}
