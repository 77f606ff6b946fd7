package at.vao.radlkarte.feature.map.navigation_overview.returntrip

import android.content.Context
import android.graphics.Bitmap

import at.vao.radlkarte.domain.interfaces.Location
import at.vao.radlkarte.domain.interfaces.RouteNavigation
import at.vao.radlkarte.domain.interfaces.Trip
import at.vao.radlkarte.feature.map.ViaLocation

import com.mapbox.geojson.FeatureCollection
import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

/**
 * Contract between the return trip screen and its presenter.
 */
interface ReturnTripContract {
    interface View : BaseView<Presenter> {

        /**
         * Add [Trip] to map and center
         */
        fun returnTripLoaded(trip: Trip)

        /**
         * Display error when loading Trip went wrong
         */
        fun returnTripLoadError()

        /**
         * Save trip offline failed
         */
        fun saveOfflineError(errorCause: ReturnTripPresenter.TripStorageErrorCause)

        /**
         * Save trip offline success
         */
        fun saveOfflineSuccess()

        /**
         * Places the start, end and via stop markers on the map.
         */
        fun setWaypointsToMap(startLocation: Location, endLocation: Location, viaStops: List<ViaLocation>)

        /**
         * Add Markers to map for Navigation Overview
         */
        fun setDirectionArrowImages(imageMap: HashMap<String, Bitmap>?)

        /**
         * Shows Progress Dialog
         */
        fun showProgress(show: Boolean)
    }

    /**
     * setup has to run before loadReturnTrip, because it supplies the start, destination, via
     * stops, route navigation and group filter. The save result comes back through
     * saveOfflineSuccess or saveOfflineError. The arrow images come back through
     * setDirectionArrowImages as a map keyed by String.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Set start location, destination location, via stops and groupFilter for trip
         */
        fun setup(startLocation: Location, destLocation: Location, viaStops: List<ViaLocation>, routeNavigation: RouteNavigation, groupFilter: String)

        /**
         * Calculates a route, if route was calculated it is rendered on the map
         */
        fun loadReturnTrip()

        /**
         * Processes MapReady event
         */
        fun mapReady()

        /**
         * Save trip offline
         */
        fun saveOffline(context: Context)

        /**
         * Generate direction arrow files and set mapMarkerImage for each direction
         */
        fun generateDirectionArrowImages(context:Context, arrowCollection:FeatureCollection)
    }
}
