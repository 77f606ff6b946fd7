/*
 * Loads routes for the visible map area through the LoadRoutes use case and keeps them twice: as a
 * list of Route objects and as a merged FeatureCollection, which it hands to the callback for
 * drawing. At or below the polyline zoom threshold, later loads only add routes whose id is not
 * yet known, so the collection grows as the user pans. Above the threshold, every load starts from
 * empty and also asks for full route lines. Clicks then toggle a "selected" property on features
 * of that same collection, and drop cancels a running load.
 */
package at.vao.radlkarte.feature.shared.routes

import android.os.Bundle
import android.util.Log
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.data.source.remote.wfs.RoutePropertyEntity
import at.vao.radlkarte.domain.interfaces.Route
import at.vao.radlkarte.domain.interfaces.RouteFilter
import at.vao.radlkarte.domain.interfaces.RouteProperty
import at.vao.radlkarte.domain.routes.LoadRoutes
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity
import com.google.gson.Gson
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/**
 * Zoom above which loads fetch polylines and reset the cache: zoom 12.0 is above it, while 11.9 is
 * not.
 */
private const val ROUTE_SHOW_POLYLINE_ZOOM = 11.9
private val TAG = DefaultShowingRoutesPresenterDelegate::class.simpleName

class DefaultShowingRoutesPresenterDelegate : ShowingRoutesContract.PresenterDelegate {

    /**
     * Handle of the latest submitted load. It stays uninitialized until the first submit, which is
     * why it is checked with isInitialized before cancelling.
     */
    private lateinit var loadRoutesUsecase: Future<*>
    /**
     * Route features merged over all loads since the last reset. Its bounding box decides whether
     * a load is needed, and click handling reads and flags its features.
     */
    override var routesCollection: FeatureCollection? = null

    /**
     * Routes already in routesCollection; checkForNewRoutes compares against their ids.
     */
    internal val routes = mutableListOf<Route>()
    internal var polylineCollection: FeatureCollection? = null

    override fun clearRoutes() {
        routes.clear()
    }

    override fun loadRoutes(filter: RouteFilter, latLngBounds: LatLngBounds, zoom: Double, callback: ShowingRoutesContract.PresenterDelegate.Callback) {

        // At high zoom every call clears all cached state, so fullyCoveredBy then sees null and
        // returns false. For example, zoom 12.5 always sends a request.
        val polylineLoading = zoom > ROUTE_SHOW_POLYLINE_ZOOM

        if (polylineLoading) {
            routesCollection = null
            polylineCollection = null
            routes.clear()
        }

        // At low zoom, a viewport lying inside the box of what is already loaded needs no request.
        if (latLngBounds.fullyCoveredBy(routesCollection)) {
            Log.v(TAG, "[loadRoutes] current feature box is greater than bounds, loading not necessary")
            return
        }

        // An earlier load still in flight is cancelled before the new one is submitted.
        if (::loadRoutesUsecase.isInitialized) {
            loadRoutesUsecase.cancel(true)
        }

        callback.showRoutesProgress(true)

        try {

            loadRoutesUsecase = UseCaseHandler.getInstance().execute(LoadRoutes(), LoadRoutes.RequestValues(filter.boundingBoxString(latLngBounds.southWest, latLngBounds.northEast), 0, -1, polylineLoading), object : UseCase.UseCaseCallback<LoadRoutes.ResponseValues> {
                override fun onSuccess(response: LoadRoutes.ResponseValues) {

                    callback.showRoutesProgress(false)

                    if (response.routes().isEmpty()) {
                        callback.noRoutesFound()
                    } else {

                        // The first batch after a reset builds a new collection; later batches
                        // append only unseen ids. With known ids {1,2} and loaded {2,3}, only
                        // route 3 is added.
                        if (routes.isEmpty()) {
                            routesCollection = MapboxHelper.routesToFeatureCollection(response.routes(), null)
                            routes.addAll(response.routes())

                        } else {

                            val newRoutes = ArrayList<Route>(checkForNewRoutes(response.routes()))
                            // If every loaded route is already known, the data stays unchanged,
                            // but the map is still redrawn below.
                            if (!newRoutes.isEmpty()) {
                                routesCollection = MapboxHelper.routesToFeatureCollection(newRoutes, routesCollection)
                                routes.addAll(newRoutes)
                            }

                        }

                        if (polylineLoading) {
                            polylineCollection = MapboxHelper.routesToPolylineFeatureCollection(response.routesComplete())
                        }

                        callback.setRoutesToMap(routesCollection, polylineLoading, polylineCollection)
                    }
                }

                override fun onError(response: LoadRoutes.ResponseValues) {
                    callback.showRoutesProgress(false)

                    callback.noRoutesFound()
                }
            })
        } catch (ignore: RejectedExecutionException) {
            // The handler refused the task. The spinner is hidden and nothing else is reported, so
            // the earlier routes stay shown.
            callback.showRoutesProgress(false)
        }

    }

    override fun handleRouteClick(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean, clickedPosition: LatLng?, callback: ShowingRoutesContract.PresenterDelegate.Callback) {
        val routesCollection = this.routesCollection
        val routes = routesCollection?.features()

        if (routesCollection == null || routes == null) return

        // Several hits are reduced to one per route_objectId. If more than one distinct route
        // remains, a bottom sheet opens and no selection changes. Hits A, A, B give [A, B] and
        // open the sheet, while A, A resolve to A.
        val clickedRouteId: String = if (clickedRouteFeatures.size > 1) {

                val singleFeatures: MutableList<Feature> = mutableListOf()

                for (tempFeature in clickedRouteFeatures) {
                    var contains = false
                    for (singleFeature in singleFeatures) {
                        if (tempFeature.getProperty("route_objectId").asString == singleFeature.getStringProperty("route_objectId")) {
                            contains = true
                        }
                    }

                    if (!contains) {
                        singleFeatures.add(tempFeature)
                    }
                }

                if (singleFeatures.size > 1) {
                    callback.showMultipleRoutesBottomSheet(singleFeatures)
                    return
                } else {
                    clickedRouteFeatures[0].getStringProperty("route_objectId")
                }
            } else {
                clickedRouteFeatures[0].getStringProperty("route_objectId")
            }
        val clickedInfoWindowId: String = clickedRouteFeatures[0].getStringProperty("infoWindowId")

        var markerFeature: Feature? = null

        // A feature matches if either its route id or its info window id equals the clicked one.
        // Non-matches are deselected, and an already selected match is deselected too, so a second
        // tap on a route clears it.
        for (feature in routes) {
            if (feature.getStringProperty("route_objectId") != clickedRouteId && feature.getStringProperty("infoWindowId") != clickedInfoWindowId) {
                setFeatureSelectState(feature, false)
            } else {
                val selected = feature.getBooleanProperty("selected")

                if (selected) {
                    setFeatureSelectState(feature, false)
                } else {
                    // For a polyline tap, MapboxHelper builds the marker from the route and the
                    // tapped position, so the selection sits where the line was hit.
                    if (clickedPolyline) {
                        markerFeature = MapboxHelper.routeAndLatLngToFeatureCollection(feature, clickedPosition)
                    } else {
                        markerFeature = feature
                    }
                    setFeatureSelectState(markerFeature, true)
                }
            }
        }

        // markerFeature is null when the tap only deselected, and the view then shows an empty
        // selection.
        callback.updateSelectedRouteSource(routesCollection, markerFeature, clickedPolyline)
    }

    override fun handleRouteInfoWindowClick(infoWindowFeature: Feature) {
        // The route's raw properties travel as JSON in the feature; Gson rebuilds them as a
        // RoutePropertyEntity, passed to the detail screen under the key "route".
        val route: RouteProperty = Gson().fromJson(infoWindowFeature.getProperty("route_raw_properties"), RoutePropertyEntity::class.java)

        val routeDetailArgs = Bundle()
        routeDetailArgs.putSerializable("route", route as Serializable)

        RadlkarteApplication.get().navigator().startActivity(RouteDetailActivity::class.java, routeDetailArgs)
    }

    override fun drop() {
        if (::loadRoutesUsecase.isInitialized) {
            loadRoutesUsecase.cancel(true)
        }
    }

    private fun setFeatureSelectState(feature: Feature, selectedState: Boolean) {
        feature.properties()?.addProperty("selected", selectedState)
    }

    /**
     * Returns loaded routes whose id() matches no listed route, in their order. Duplicates within
     * loadedRoutes itself are kept, and every pair is compared.
     */
    internal fun checkForNewRoutes(loadedRoutes: List<Route>): List<Route> {

        val newRoutes = mutableListOf<Route>()
        for (loadedRoute in loadedRoutes) {
            var foundDouble = false
            for (existingRoute in routes) {
                if (loadedRoute.id() == existingRoute.id()) {
                    foundDouble = true
                    break
                }
            }

            if (!foundDouble) {
                newRoutes.add(loadedRoute)
            }
        }

        return newRoutes
    }
}
