/*
 * Pairs a POI search result with an editable flag. The flag starts false and changes only through
 * setEditable.
 */
package wmdev.apps.common.selection;

import lib.core.poi.PoiSearchResult;

/**
 * Selected POIs.
 */
public class PoiSelection {

	private final PoiSearchResult result;

	private boolean editable;

	public PoiSelection(PoiSearchResult result) {
		this.result = result;
	}

	public PoiSearchResult getResult() {
		return result;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
