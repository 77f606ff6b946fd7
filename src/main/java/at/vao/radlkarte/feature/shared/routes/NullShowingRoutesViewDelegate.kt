/*
 * View delegate for screens without route support. It never draws or removes anything, and
 * onMapClick returns false, whereas the default delegate returns true on every path.
 */
package at.vao.radlkarte.feature.shared.routes

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class NullShowingRoutesViewDelegate: ShowingRoutesContract.ViewDelegate {

    override fun initMapbox(mapboxMap: MapboxMap) {}

    override fun setRoutesToMap(context: Context, routesCollection: FeatureCollection?, showPolylines: Boolean, polylineCollection: FeatureCollection?) {}

    override fun onMapClick(context: Context, point: LatLng): Boolean {
        return false
    }

    override fun updateSelectedRouteSource(routesCollection: FeatureCollection, selectedFeature: Feature?, selectionFromPolyline: Boolean) {}

    override fun showMultipleRoutesBottomSheet(clickedRouteFeatures: List<Feature>) {}

    override fun clearRoutes() {}
}
