package lib.core.track;

/**
 * An object shown on a map.
 */
public class MapObject {
}
