/*
 * Declares saving selected total meta values, keyed by int in a SparseArray, and reading back the
 * current or default RouteOptions.
 */
package at.vao.radlkarte.data.source;

import android.util.SparseArray;

import at.vao.radlkarte.domain.interfaces.RouteOptions;

public interface RouteOptionDataSource {

    void saveSelectedTotalMetaValues(SparseArray<String> selectedTotalMetaValues);

    RouteOptions getDefaultRouteOptions();

    RouteOptions getRouteOptions();

}
