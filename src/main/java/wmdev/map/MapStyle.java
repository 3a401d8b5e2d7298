package wmdev.map;

/**
 * The style of a map.
 */
public class MapStyle {
}
