/*
 * Wraps the POIs a search found; the list is kept as passed, not copied.
 */
package lib.core.poi;

import java.util.List;

/**
 * The POIs that a search found.
 */
public class PoiSearchResult {

	private final List<Poi> pois;

	public PoiSearchResult(List<Poi> pois) {
		this.pois = pois;
	}

	public List<Poi> getPois() {
		return pois;
	}

	/**
	 * Returns the first POI or <code>null</code>.
	 */
	public Poi getFirst() {
		// An empty list gives null instead of throwing.
		return pois.isEmpty() ? null : pois.get(0);
	}
}
