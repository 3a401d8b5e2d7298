package lib.core.geo;

/**
 * The settings that place a map on the screen.
 */
public class GeoTransform {
}
