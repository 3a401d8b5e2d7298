package javax.microedition.midlet;

/**
 * The host that shows the app's views.
 */
public interface c_2 {

	/**
	 * Shows the view, an Android View.
	 */
	void g(Object view);
}
