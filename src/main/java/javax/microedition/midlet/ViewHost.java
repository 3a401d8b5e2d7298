package javax.microedition.midlet;

/**
 * The host that shows the app's views.
 */
public interface ViewHost {

	/**
	 * Shows the view, an Android View.
	 */
	void showView(Object view);
}
