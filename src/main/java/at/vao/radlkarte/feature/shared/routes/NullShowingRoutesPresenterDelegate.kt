/*
 * Presenter delegate for screens without route support. Every method does nothing, and
 * routesCollection always reads null and drops any value written to it, so nothing is ever loaded
 * or selected.
 */
package at.vao.radlkarte.feature.shared.routes

import at.vao.radlkarte.domain.interfaces.RouteFilter
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

class NullShowingRoutesPresenterDelegate: ShowingRoutesContract.PresenterDelegate {

    override var routesCollection: FeatureCollection?
        get() = null
        set(value) {}

    override fun clearRoutes() {}

    override fun loadRoutes(filter: RouteFilter, latLngBounds: LatLngBounds, zoom: Double, callback: ShowingRoutesContract.PresenterDelegate.Callback) {}

    override fun handleRouteClick(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean, clickedPosition: LatLng?, callback: ShowingRoutesContract.PresenterDelegate.Callback) {}

    override fun handleRouteInfoWindowClick(infoWindowFeature: Feature) {}

    override fun drop() {}
}
