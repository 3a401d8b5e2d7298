/*
 * Holds the last Android touch event handed to a screen; the activity sets it before the screen
 * handles the touch.
 */
package gui.screen;

import android.view.MotionEvent;

/**
 * The input of a screen: the last native event.
 */
public class InputSource {

	private MotionEvent lastNativeEvent;

	public MotionEvent getLastNativeEvent() {
		return lastNativeEvent;
	}

	public void setLastNativeEvent(MotionEvent event) {
		lastNativeEvent = event;
	}
}
