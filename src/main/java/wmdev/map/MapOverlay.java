package wmdev.map;

/**
 * What is drawn over a map.
 */
public class MapOverlay {
}
