package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the Mapbox renderer's map view. It draws nothing: it holds the map, hands it to the callbacks
 * once started, and turns a long press into the map's long click.
 */
public class MapView extends View {

	private final MapboxMap map = new MapboxMap(this);

	private final List<Consumer<MapboxMap>> mapCallbacks = new ArrayList<>();

	private boolean started;

	public MapView(Context context) {
		super(context);
	}

	/** Adds a listener told when the map is ready, once its style has loaded. */
	public void addOnDidFinishLoadingMapListener(Runnable listener) {
		map.readyListeners.add(listener);
	}

	/** Hands the map to the callback on the main looper, once the view has started. */
	public void getMapAsync(Consumer<MapboxMap> callback) {
		if (started)
			map.post(() -> callback.accept(map));
		else
			mapCallbacks.add(callback);
	}

	/** Starts the view. */
	public void onStart() {
		started = true;
		mapCallbacks.forEach(this::getMapAsync);
		mapCallbacks.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fires only on release, once the long-press timeout has passed, unlike Mapbox, which
		// reports the long click while the finger is still down.
		if (event.getActionMasked() == MotionEvent.ACTION_UP
			&& event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout())
			map.longClick(event.getX(), event.getY());
		return true;
	}
}
