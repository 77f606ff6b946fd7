/*
 * Builds the reverse leg of a route and keeps a detachable view in step with it. setup swaps the
 * endpoints, reverses the via stops and starts a trip search at once. The search and the map
 * getting ready happen independently, so the flags mapReady and tripLoadingDone make the view get
 * the loaded trip or an error only after both have happened, whichever is last. takeView replays
 * waypoints and any finished result to a newly attached view. saveOffline checks the stored trip,
 * derives map bounds from its first leg and hands the trip to OfflineHelper.
 */
package at.vao.radlkarte.feature.map.navigation_overview.returntrip

import android.content.Context
import android.os.Bundle

import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.OfflineHelper
import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.domain.interfaces.Location
import at.vao.radlkarte.domain.interfaces.RouteNavigation
import at.vao.radlkarte.domain.interfaces.Trip
import at.vao.radlkarte.domain.map.GenerateDirectionArrows
import at.vao.radlkarte.domain.map.SearchTrip
import at.vao.radlkarte.feature.map.ViaLocation
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler

/**
 * Presenter for the return trip, implements [ReturnTripContract.Presenter].
 */
class ReturnTripPresenter : ReturnTripContract.Presenter {

    /**
     * Read once when the presenter is built, and passed unchanged to every trip search.
     */
    val totalMeta: String = RadlkarteApplication.get().repository().routeOptions.totalMeta()
    var trip: Trip? = null
    var view: ReturnTripContract.View? = null
    lateinit var startLocation: Location
    lateinit var destLocation: Location
    lateinit var viaStops: List<ViaLocation>
    lateinit var routeNavigation: RouteNavigation
    lateinit var groupFilter: String
    var mapReady = false
    /**
     * loadReturnTrip sets this to false, and both search callbacks set it back to true. It also
     * becomes true on error, so it means the search has finished, not that it succeeded.
     */
    var tripLoadingDone = true
    /**
     * Every handler here is empty. The presenter only reacts to the outcome of an offline save in
     * the completion lambda given to storeABNavigation.
     */
    private val offlineCallback = object : OfflineMapResultReceiver.ResultReceiverCallback {
        override fun onProgressUpdated(data: Bundle?) {}

        override fun onSuccess(data: Bundle?) {}

        override fun waitingForDownload(position: Int?, uniqueId: String?) {

        }

        override fun onError(data: Bundle?) {}

        override fun onStarted(data: Bundle?) {}

        override fun onCancelled(data: Bundle?) {}
    }

    /**
     * The lateinit fields must be assigned before loadReturnTrip reads them. Calling setup first
     * also lets mapReady, takeView and saveOffline use them afterwards.
     */
    override fun setup(
        startLocation: Location,
        destLocation: Location,
        viaStops: List<ViaLocation>,
        routeNavigation: RouteNavigation,
        groupFilter: String
    ) {
        // The return trip swaps start and destination and runs the via stops backwards
        this.startLocation = destLocation
        this.destLocation = startLocation
        this.viaStops = viaStops.reversed()
        this.routeNavigation = routeNavigation
        this.groupFilter = groupFilter
        loadReturnTrip()
    }

    override fun loadReturnTrip() {
        tripLoadingDone = false
        view?.showProgress(true)
        // Each endpoint always sends its coordinates. It sends its id only when its type is not
        // blank, "UNKNOWN" or "ROUTE", and its extId only when it is a stop. For example, a
        // location of type "ROUTE" that is not a stop goes out with coordinates alone.
        UseCaseHandler.getInstance().execute(
            SearchTrip(),
            SearchTrip.RequestValues(
                1,
                groupFilter,
                if (!startLocation.type().isNullOrBlank() && startLocation.type() != "UNKNOWN" && startLocation.type() != "ROUTE") startLocation.id() else null,
                if (startLocation.isStop) startLocation.extId() else null,
                startLocation.latitude(),
                startLocation.longitude(),
                if (!destLocation.type().isNullOrBlank() && destLocation.type() != "UNKNOWN" && destLocation.type() != "ROUTE") destLocation.id() else null,
                if (destLocation.isStop) destLocation.extId() else null,
                destLocation.latitude(),
                destLocation.longitude(),
                viaStops,
                totalMeta,
                null,
                false
            ),
            object : UseCase.UseCaseCallback<SearchTrip.ResponseValues> {
                override fun onSuccess(response: SearchTrip.ResponseValues?) {
                    tripLoadingDone = true
                    trip = response?.trip()
                    view?.showProgress(false)
                    // Before the map is ready, the result is only stored in trip, and mapReady()
                    // delivers it later.
                    if (mapReady) {
                        if (trip == null) {
                            view?.returnTripLoadError()
                        } else {
                            view?.returnTripLoaded(trip!!)
                        }
                    }
                }

                // On error, trip keeps whatever it held before, so a later mapReady or takeView
                // reports from that stored value.
                override fun onError(response: SearchTrip.ResponseValues?) {
                    tripLoadingDone = true
                    view?.showProgress(false)
                    if (mapReady) view?.returnTripLoadError()
                }
            }
        )
    }

    /**
     * Waypoints are drawn whatever the load state. The trip result is sent only if the search has
     * already finished; otherwise the search callback sends it.
     */
    override fun mapReady() {
        mapReady = true
        view?.setWaypointsToMap(
                startLocation,
                destLocation,
                viaStops
        )
        if (tripLoadingDone) {
            if (trip == null) {
                view?.returnTripLoadError()
            } else {
                view?.returnTripLoaded(trip!!)
            }
        }
    }

    override fun saveOffline(context: Context) {
        if (trip == null) {
            view?.saveOfflineError(TripStorageErrorCause.INVALID_TRIP)
            return
        }
        // Only the first trip info's first leg is used for its route geometry.
        val gisRoute = trip?.tripInfo()?.firstOrNull()?.leglist()?.legs()?.firstOrNull()?.gisRoute()
        if (gisRoute == null) {
            view?.saveOfflineError(TripStorageErrorCause.INVALID_TRIP)
            return
        }
        view?.showProgress(true)

        // The bounds grow to cover every polyline coordinate. A null coordinate list stops the
        // save with MISSING_COORDINATES.
        val boundsBuilder = LatLngBounds.Builder()
        gisRoute.polylineGroup()?.coordinates()?.let { coordinates ->
            for (coordinate: Coordinate in coordinates) {
                boundsBuilder.include(LatLng(coordinate.latitude(), coordinate.longitude()))
            }
        } ?: run {
            view?.showProgress(false)
            view?.saveOfflineError(TripStorageErrorCause.MISSING_COORDINATES)
            // This returns from saveOffline itself, not just from the run block, so nothing is
            // stored.
            return
        }
        val name: String
        // The category picks the title. For example, category "5020" with route name "X" gives
        // "Mountainbike - Rückfahrt" followed by "Route X" on a second line. Any category not
        // mapped below aborts the save.
        val routeType = routeTypeFromCategory(routeNavigation.category())
        if (routeType.isNotBlank()) {
            name = "$routeType - R\u00fcckfahrt\nRoute ${routeNavigation.name()}"
        } else {
            view?.showProgress(false)
            view?.saveOfflineError(TripStorageErrorCause.MISSING_RETURN_CATEGORY)
            return
        }

        // The view gets its final progress and result only when storeABNavigation calls this
        // lambda with true or false.
        OfflineHelper.storeABNavigation(
            uniqueId = trip!!.uniqueId()!!,
            bounds = boundsBuilder.build(),
            offlineCallback = offlineCallback,
            tripName = name,
            trip = trip!!,
            startLocation = startLocation,
            endLocation = destLocation,
            viaStops = viaStops,
            routeCategory = routeNavigation.category()
        ) {
            if (it) {
                view?.showProgress(false)
                view?.saveOfflineSuccess()
            } else {
                view?.showProgress(false)
                view?.saveOfflineError(TripStorageErrorCause.TRIP_STORAGE_FAILED)
            }
        }
    }

    /**
     * An unmapped category gives an empty string, which saveOffline takes as a missing return
     * category.
     */
    private fun routeTypeFromCategory(category: String): String {
        return when (category) {
            "5019" -> "Radwandern"
            "5020" -> "Mountainbike"
            "5021" -> "Singletrail"
            "5022" -> "Rennrad"
            else -> {
                ""
            }
        }
    }

    /**
     * Errors are ignored, and the view only receives images on success; that image map may be
     * null.
     */
    override fun generateDirectionArrowImages(context: Context, arrowCollection: FeatureCollection) {
        UseCaseHandler.getInstance().execute(
                GenerateDirectionArrows(),
                GenerateDirectionArrows.RequestValues(context, arrowCollection),
                object : UseCase.UseCaseCallback<GenerateDirectionArrows.ResponseValues> {
                    override fun onSuccess(response: GenerateDirectionArrows.ResponseValues?) {
                        view?.setDirectionArrowImages(response?.imageMap)
                    }

                    override fun onError(response: GenerateDirectionArrows.ResponseValues?) {
                    }
                }
        )
    }

    /**
     * Calls that finished while no view was attached changed only the fields. This method rebuilds
     * the view's state from them.
     */
    override fun takeView(view: ReturnTripContract.View?) {
        this.view = view
        // Progress stays shown while no trip is held and the load is still running.
        if (trip == null && !tripLoadingDone) view?.showProgress(true) else view?.showProgress(false)
        if (mapReady) {
            view?.setWaypointsToMap(
                startLocation,
                destLocation,
                viaStops
            )
            if (tripLoadingDone) {
                // A non-null trip is delivered as loaded; otherwise the view gets the load error.
                trip?.let {
                    view?.returnTripLoaded(trip!!)
                } ?: {
                    view?.returnTripLoadError()
                }.invoke()
            }
        }
    }

    /**
     * Later callbacks still update trip and the flags through the null-safe view calls, so the
     * next takeView can show their result.
     */
    override fun dropView() {
        view = null
    }

    /**
     * These are the causes passed to view.saveOfflineError when an offline save fails.
     */
    enum class TripStorageErrorCause {
        INVALID_TRIP, MISSING_COORDINATES, MAP_DOWNLOAD_ERROR, MISSING_RETURN_CATEGORY, TRIP_STORAGE_FAILED
    }

}
