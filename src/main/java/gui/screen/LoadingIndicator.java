/*
 * Shows or hides one shared text view centred over the current activity. The view is created when
 * first needed and added to the activity's content. A new view is made when the activity changes,
 * because a view belongs to the context that created it.
 */
package gui.screen;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

/**
 * A text over the running activity that tells that something is loading.
 */
public class LoadingIndicator {

	/**
	 * Shared by all calls and tied to the activity that created it.
	 */
	private static TextView view;

	/**
	 * Shows the indicator with the text, or hides it.
	 */
	public static void setVisible(boolean visible, String text) {
		Activity activity = MIDlet.getActivity();
		// A different activity, such as a restarted one, gets a new view; the old view stays in
		// the old activity.
		if (view == null || view.getContext() != activity) {
			view = new TextView(activity);
			view.setId(android.R.id.progress);
			view.setBackgroundColor(Color.DKGRAY);
			view.setTextColor(Color.WHITE);
			view.setPadding(24, 24, 24, 24);
			activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		view.setText(text);
		// GONE also removes the view from layout; the text is set even when hiding.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
