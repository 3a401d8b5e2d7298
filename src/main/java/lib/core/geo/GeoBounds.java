package lib.core.geo;

/**
 * The bounds of a map.
 */
public class GeoBounds {
}
