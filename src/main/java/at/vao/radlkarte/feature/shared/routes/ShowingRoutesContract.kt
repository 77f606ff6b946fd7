/*
 * Declares the route feature's interfaces: a Presenter for screen calls, a PresenterDelegate that
 * loads routes and resolves clicks, and a ViewDelegate that draws on a Mapbox map. Each delegate
 * reports through its own Callback. The PresenterDelegate callback mirrors the ViewDelegate
 * drawing methods without a Context, and the ViewDelegate callback reports taps.
 */
package at.vao.radlkarte.feature.shared.routes

import android.content.Context
import at.vao.radlkarte.domain.interfaces.RouteFilter
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap

class ShowingRoutesContract {
    interface Presenter {
        fun loadRoutes(latLngBounds: LatLngBounds, zoom: Double)

        fun handleRouteClick(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean, clickedPosition: LatLng)

        fun handleRouteInfoWindowClick(infoWindowFeature: Feature)
    }

    interface ViewDelegate {

        /**
         * Must come before other ViewDelegate calls; the default implementation keeps the map in a
         * lateinit field.
         */
        fun initMapbox(mapboxMap: MapboxMap)

        fun setRoutesToMap(context: Context, routesCollection: FeatureCollection?, showPolylines: Boolean, polylineCollection: FeatureCollection?)

        /**
         * Returns whether the tap was handled: the default implementation always returns true, the
         * null one false.
         */
        fun onMapClick(context: Context, point: LatLng): Boolean

        fun updateSelectedRouteSource(routesCollection: FeatureCollection, selectedFeature: Feature?, selectionFromPolyline: Boolean)

        fun showMultipleRoutesBottomSheet(clickedRouteFeatures: List<Feature>)

        fun clearRoutes()

        interface Callback {
            fun onRouteClicked(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean, clickedPosition: LatLng)

            fun onInfoWindowClicked(feature: Feature)

            fun onMapPointClicked(point: LatLng)

            fun onRoutesRendered(routes: FeatureCollection?)
        }
    }

    interface PresenterDelegate {

        /**
         * Loaded route features; the default implementation also skips loads for viewports inside
         * its bounding box.
         */
        var routesCollection: FeatureCollection?

        fun clearRoutes()

        fun loadRoutes(filter: RouteFilter, latLngBounds: LatLngBounds, zoom: Double, callback: Callback)

        /**
         * clickedPosition is nullable here, while Presenter and the ViewDelegate callback pass a
         * non-null one.
         */
        fun handleRouteClick(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean, clickedPosition: LatLng?, callback: Callback)

        fun handleRouteInfoWindowClick(infoWindowFeature: Feature)

        fun drop()

        interface Callback {
            fun showRoutesProgress(show: Boolean)

            fun noRoutesFound()

            fun setRoutesToMap(routesCollection: FeatureCollection?, showPolylines: Boolean, polylineCollection: FeatureCollection?)

            fun updateSelectedRouteSource(routesCollection: FeatureCollection?, selectedFeature: Feature?, selectionFromPolyline: Boolean)

            fun showMultipleRoutesBottomSheet(routeFeatures: List<Feature>)
        }
    }
}
