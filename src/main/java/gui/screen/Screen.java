/*
 * Base of the app's screens. It keeps a shown flag and an InputSource and declares the lifecycle,
 * drawing and input hooks that subclasses implement. show and hide notify onVisibilityChanged only
 * when the flag really changes, so repeated calls do nothing. The activity writes each touch into
 * the InputSource and then calls handleTouch.
 */
package gui.screen;

import shared.onyx.microedition.lcdui.LayeredItem;

/**
 * A screen of the app, shown or hidden.
 */
public abstract class Screen implements LayeredItem {

	/**
	 * One per screen and never replaced.
	 */
	private final InputSource inputSource = new InputSource();

	/**
	 * False at start, so the first show always calls onVisibilityChanged(true) and a first hide
	 * does nothing.
	 */
	private boolean shown;

	/**
	 * Shows the screen.
	 */
	public void show() {
		setShown(true);
	}

	/**
	 * Hides the screen.
	 */
	public void hide() {
		setShown(false);
	}

	private void setShown(boolean visible) {
		if (shown != visible) {
			// The flag is set before the callback, so isShown already reports the new state inside
			// it.
			shown = visible;
			onVisibilityChanged(visible);
		}
	}

	public boolean isShown() {
		return shown;
	}

	public InputSource getInputSource() {
		return inputSource;
	}

	/** Called when the screen is shown or hidden. */
	public abstract void onVisibilityChanged(boolean visible);

	/** Handles the input source's last event; returns <code>true</code> if it was handled. */
	public abstract boolean handleTouch();

	/** Returns the screen's left edge. */
	public abstract int getX();

	/** Returns the screen's top edge. */
	public abstract int getY();

	/** Called when the screen's size changes. */
	public abstract void onViewportChanged(int w, int h);

	/** Returns <code>true</code> if the screen needs drawing. */
	public abstract boolean isDirty();

	/** Draws the screen again. */
	public abstract void refresh();

	/** Returns <code>true</code> if the screen scrolls. */
	public abstract boolean isScrollable();

	/** Called on the back key. */
	public abstract void onBack();

	/** Called when the app pauses. */
	public abstract void onPause();

	/** Called when the app resumes. */
	public abstract void onResume();

	/** Called when the app starts. */
	public abstract void onStart();

	/** Called when the app stops. */
	public abstract void onStop();

	/** Called when the app finishes. */
	public abstract void onFinish();

	/** Called when the screen is taken from its host. */
	public abstract void onDetach();
}
