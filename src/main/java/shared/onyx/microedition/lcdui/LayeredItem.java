package shared.onyx.microedition.lcdui;

/**
 * An item drawn on a layer.
 */
public interface LayeredItem {

	/**
	 * Returns the item's layer, 0 at the bottom.
	 */
	int getLayerZPosition();
}
