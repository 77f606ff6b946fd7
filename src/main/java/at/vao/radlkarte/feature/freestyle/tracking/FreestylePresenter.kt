/*
 * Records a freestyle ride from GPS fixes and hands the finished route to an overview screen for
 * saving. While tracking, handleGpsUpdate keeps each fix that moved more than the threshold as a
 * coordinate, adds up the distance and pushes the route and statistics to the attached view. A
 * main-thread runnable refreshes the timer every second from the start time of the current slice
 * plus the time already banked by earlier slices. pauseTracking and stopTracking bank the running
 * slice, and stopTracking builds a DbFreestyleRouteEntity from the collected points.
 */
package at.vao.radlkarte.feature.freestyle.tracking

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log

import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteUiNavigator
import at.vao.radlkarte.common.Distance
import at.vao.radlkarte.data.db.DbFreestyleRouteEntity
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity
import at.vao.radlkarte.domain.freestyle.AddTrackedRoute
import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.feature.freestyle.overview.FreestyleRouteOverviewFragment

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler

import kotlin.math.abs

class FreestylePresenter(val navigator: RadlkarteUiNavigator) : FreestyleContract.Presenter {

    var view: FreestyleContract.View? = null

    // needed to save the points and draw them in the map
    private val coordinateList: MutableList<Coordinate> = mutableListOf()
    // needed to save the previous location to check if a new location update has occurred
    private var prevLocation: Location? = null
    // needed to save the current location
    private var curLocation: Location? = null
    // needed to update the distance over all
    private var overallDistanceInM: Double = 0.0
    // needed to update the traveling time
    private var alreadyTrackedTime = 0L
    // needed to update the tracking start time
    private var trackingStartMillis = 0L
    // to store the current time in a pause tracking slice
    private var currentTrackedTime = 0L
    // flag which is true if we are lost connection with the gps
    private var gpsLost = false
    // flag which is true while we are tracking
    private var isTracking = false

    // logging tag and formats
    companion object {
        private const val TAG = "FreestylePresenter"
        private const val DURATION_FORMAT_H = "%02d:%02d h"
        private const val DURATION_FORMAT_MIN = "%02d:%02d min"
        private const val DISTANCE_FORMAT_METER = "%.0f m"
        private const val SPEED_FORMAT = "%.0f km/h"
        /**
         * Metres, as compared against Location.distanceTo.
         */
        private const val DISTANCE_THRESHOLD = 1
    }

    // no previous location, or coordinate lists difference > 1m (=threshold)
    private fun isNewLocation(): Boolean {
        // pauseTracking and stopTracking clear prevLocation, so the first fix after a resume
        // always counts as new and starts with a delta of 0. Movement during the pause is
        // therefore not added to the distance.
        return if (prevLocation != null) {
            return (curLocation != null && prevLocation!!.distanceTo(curLocation!!) > DISTANCE_THRESHOLD)

        } else true
    }


    override fun handleGpsUpdate(location: Location) {

        // Any fix arriving after gpsLost() clears the warning, even while paused.
        if (gpsLost) {
            gpsLost = false
            view?.showGpsLost(false)
        }

        // While paused, fixes are not recorded and only the speed display is forced to 0 km/h.
        if (!isTracking) {
            // reset speed if in pause modus
            val speedStr = String.format(SPEED_FORMAT, 0.0f)
            view?.resetSpeedDuringPause(speedStr)

            return
        }

        curLocation = location
        Log.v(TAG, "[handleGpsUpdate] updated location: $location")

        if (isNewLocation()) {
            val deltaAltitude: Double
            val deltaDistance: Double

            if (prevLocation != null) {
                deltaAltitude = location.altitude - prevLocation!!.altitude
                deltaDistance = prevLocation!!.distanceTo(location).toDouble()

            } else {
                deltaAltitude = 0.0
                deltaDistance = 0.0
            }

            // The index is the list size before adding, so points are numbered 0, 1, 2 in arrival
            // order.
            val coordinate = CoordinateEntity(
                coordinateList.size,
                location.latitude,
                location.longitude,
                location.altitude,
                deltaAltitude,
                deltaDistance
            )

            coordinateList.add(coordinate)
            overallDistanceInM += deltaDistance

            prevLocation = location

            if (view != null) {
                view!!.drawTrackedRoute(coordinateList)

                // update speed (ms -> km/h)
                val speed = location.speed * 3.6f
                val speedStr = String.format(SPEED_FORMAT, speed)

                // update distance
                val clusteredDistance = Distance().util().formatAndCluster(overallDistanceInM.toLong())

                // update altitude
                val altitudeStr = String.format(DISTANCE_FORMAT_METER, location.altitude)
                view!!.updateTrackStatistics(speedStr, clusteredDistance, altitudeStr)
            }
        }

    }


    // *** TRACKING ***

    private fun toEntityList(coordinates: List<Coordinate>): List<CoordinateEntity> {
        val entityList = mutableListOf<CoordinateEntity>()
        for (coordinate in coordinates) {
            // Copies each point through the CoordinateEntity constructor so the stored route has a
            // list of one concrete type.
            entityList.add(CoordinateEntity(coordinate))
        }

        return entityList
    }

    // *** TIME TRACKING ***

    private val timeHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 1000 ms only while isTracking is true, so pausing or stopping ends
     * the loop even if a post is still pending.
     */
    private val timeRunnable = object : Runnable {
        override fun run() {
            if (!isTracking) {
                return
            }

            // Also stores the slice length so far in currentTrackedTime, which pauseTracking and
            // stopTracking read when not tracking.
            val curTravelTime = System.currentTimeMillis() - trackingStartMillis
            currentTrackedTime = curTravelTime
            val overallTravelTime = alreadyTrackedTime + currentTrackedTime

            Log.v(TAG, "travel time in millis: $overallTravelTime")

            view?.also {
                val seconds = overallTravelTime / 1000 % 60
                val minutes = (overallTravelTime / 1000) / 60 % 60
                val hours = (overallTravelTime / 1000) / 60 / 60

                // From one hour on, seconds are dropped: 3,725,000 ms shows "01:02 h", while
                // 125,000 ms shows "02:05 min".
                if (hours > 0) {
                    val time = String.format(DURATION_FORMAT_H, hours, minutes)
                    it.updateTimer(time)

                } else {
                    val time = String.format(DURATION_FORMAT_MIN, minutes, seconds)
                    it.updateTimer(time)
                }
            }

            timeHandler.postDelayed(this, 1000)
        }
    }


    override fun startTracking() {
        Log.v(TAG, "[startTracking] Travel Time: $alreadyTrackedTime")

        // The slice start must be set before the first tick, which comes one second later.
        trackingStartMillis = System.currentTimeMillis()
        timeHandler.postDelayed(timeRunnable, 1000)

        isTracking = true
    }

    override fun pauseTracking() {
        // Banks the slice. Starting at t and pausing at t+90,000 adds 90,000 ms. A second pause
        // adds nothing, because the slice was already zeroed.
        if (isTracking) currentTrackedTime = System.currentTimeMillis() - trackingStartMillis
        alreadyTrackedTime += currentTrackedTime
        currentTrackedTime = 0L

        Log.v(TAG, "[pauseTracking] Travel Time: $alreadyTrackedTime")

        timeHandler.removeCallbacks(timeRunnable)
        // Forces the next fix to be treated as a fresh start.
        prevLocation = null

        isTracking = false
    }

    override fun stopTracking() {
        if (isTracking) currentTrackedTime = System.currentTimeMillis() - trackingStartMillis
        alreadyTrackedTime += currentTrackedTime
        currentTrackedTime = 0L

        timeHandler.removeCallbacks(timeRunnable)
        prevLocation = null

        isTracking = false

        // A route needs at least a start and an end point, so zero or one coordinate only shows a
        // notice and nothing is built.
        if (coordinateList.size <= 1) {
            view?.showToLessCoordinates()

        } else {
            // calculate ascend & descend
            val start = coordinateList.first()
            val end = coordinateList.last()
            var descend = 0.0
            var ascend = 0.0

            // Positive currentAscend values go to ascend and all others to descend. For values +3,
            // -2, +1 and 0 this gives ascend 4 and descend -2, which abs turns into 2.
            for (coo in coordinateList) {
                if (coo.currentAscend()!! > 0)
                    ascend += coo.currentAscend()!!
                else
                    descend += coo.currentAscend()!!
            }

            descend = abs(descend)

            Log.v(TAG, "[stopTracking] Travel Time: $alreadyTrackedTime")

            // The id joins the start and end coordinates with the current time in milliseconds.
            val freestyleRouteEntity = DbFreestyleRouteEntity(
                uniqueId = "Freestyle-Route_${start.latitude()}${start.longitude()}_${end.latitude()}${end.longitude()}_${System.currentTimeMillis()}",
                travelTime = alreadyTrackedTime,
                distance = overallDistanceInM.toLong(),
                startPoint = LatLng(start.latitude(), start.longitude()),
                endPoint = LatLng(end.latitude(), end.longitude()),
                uphillAltitude = ascend.toInt(),
                downhillAltitude = descend.toInt(),
                coordinates = toEntityList(coordinateList).toMutableList(),
                title = null
            )
            showTrackedRouteOverview(freestyleRouteEntity)
        }
    }


    private fun showTrackedRouteOverview(freestyleRoute: DbFreestyleRouteEntity) {
        // The listener captures freestyleRoute, so the saved title and data are the ones built in
        // stopTracking.
        val fragment = FreestyleRouteOverviewFragment.newInstance(freestyleRoute, object : FreestyleRouteOverviewFragment.OverviewClickListener {

            override fun onClickedDelete(uniqueId: String) {
                // delete not allowed
            }

            override fun onClickedSave(routeName: String) {
                Log.v(TAG, "[FreestyleRouteOverviewFragment.onClickSave] route save.")
                // The name typed on the overview becomes the route title just before it is stored.
                freestyleRoute.title = routeName
                UseCaseHandler.getInstance().execute(AddTrackedRoute(),
                    AddTrackedRoute.RequestValues(freestyleRoute),
                    object : UseCase.UseCaseCallback<AddTrackedRoute.ResponseValues> {
                        override fun onSuccess(response: AddTrackedRoute.ResponseValues) {
                            // The result may come after the view was dropped, so the safe call
                            // skips the message then.
                            view?.showRouteSaved()
                        }

                        override fun onError(exception: AddTrackedRoute.ResponseValues) {
                            view?.showSaveFailure()
                        }
                    }
                )
            }

            override fun onClickClose() {
                // Closing the overview ends the navigator's screen without saving.
                navigator.finish()

                Log.v(TAG, "[FreestyleRouteOverviewFragment.onClickClose] route tracking closed.")
            }

        })

        navigator.showFragment(fragment, R.id.container, true, false)
    }


    override fun gpsLost() {
        // Only the warning state is recorded here. Tracking and the timer keep running.
        gpsLost = true
        view?.showGpsLost(true)
    }

    // *** HELPER ***
    override fun takeView(view: FreestyleContract.View?) {
        this.view = view

        // Redraws an existing route when a view is attached, such as after the screen is recreated
        // while recording.
        if (coordinateList.isNotEmpty() && view != null) {
            view.drawTrackedRoute(coordinateList)
        }
    }

    override fun dropView() {
        // The timer and use-case callbacks use safe calls, so they keep running harmlessly while
        // no view is attached.
        view = null
    }
}
