/*
 * Keeps a list of navigation parameter items (speed, average speed, altitude, remaining and driven
 * distance, remaining climb and descent, travel time) up to date from location fixes and route
 * progress. setRoute or reloadedNavigation load the leg's waypoints and segments.
 * updateWaypointIndex and onSegmentUpdated supply the progress that the distance and climb
 * calculations read. Each onLocationUpdate recomputes the items and pushes the whole list to the
 * view. Travel time is counted by a runnable that ticks every second on the main looper between
 * startedOrResumedNavigation and pausedOrStoppedNavigation, adding up time across pauses.
 * navigationWillReload saves the driven distance so it carries over when reloadedNavigation resets
 * progress.
 */
package at.vao.radlkarte.feature.navigation

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log

import at.vao.radlkarte.common.Distance
import at.vao.radlkarte.common.NavigationLogging
import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.domain.interfaces.Leg
import at.vao.radlkarte.domain.interfaces.RouteSegment

import java.util.Locale

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class NavigationParameterPresenter : NavigationParameterContract.Presenter {

    /**
     * Nullable so that updates are silently skipped between dropView and takeView.
     */
    var view: NavigationParameterContract.View? = null
    /**
     * Reading this before setRoute or reloadedNavigation throws, so a route must be set before
     * location updates ask for remaining distance or climb.
     */
    private lateinit var route: Leg
    private val parameterItems: MutableList<NavigationParameterItem> = mutableListOf()
    private val routeSegments: MutableList<RouteSegment> = mutableListOf()
    private val waypoints: MutableList<Coordinate> = mutableListOf()
    /**
     * Index into waypoints, set by updateWaypointIndex and reset to 0 on reload.
     */
    private var currentWaypointIndex = 0
    private var currentSegment: RouteSegment? = null
    /**
     * Index in routeSegments of the first segment after currentSegment, or -1 when there is none
     * or no segment update has arrived yet.
     */
    private var nextSegmentIndex: Int = -1
    /**
     * Speed samples in km/h, only added while an average-speed item exists; never cleared, so the
     * average also spans reloads.
     */
    private val userSpeeds: MutableList<Double> = mutableListOf()
    private var navigationStartMillis: Long = 0L
    private val timeHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds from finished navigation intervals; currentTrackedTime holds the interval still
     * running.
     */
    private var alreadyTrackedTime = 0L
    private var currentTrackedTime = 0L
    private var isNavigating = false
    /**
     * Driven distance carried over from before a reload and used as the starting sum.
     */
    private var drivenDistanceStartValue = 0L
    private var lastDrivenDistance = 0L

    override fun setParameters(parameterItems: List<NavigationParameterItem>) {
        this.parameterItems.clear()
        this.parameterItems.addAll(parameterItems)
    }

    override fun setRoute(route: Leg) {
        this.route = route
        this.waypoints.clear()
        this.waypoints.addAll(route.gisRoute().polylineGroup().coordinates())
        this.routeSegments.clear()
        this.routeSegments.addAll(route.gisRoute().routeSegments())
    }

    override fun onLocationUpdate(location: Location) {
        // parameter types: 0 speed, 2 left to drive, 3 driven distance, 4 average speed,
        // 5 sea level, 6 sea level increase, 7 sea level slope
        val speedItem = parameterItems.find { it.parameterType == 0 }
        val leftToDriveParameterItem = parameterItems.find { it.parameterType == 2 }
        val drivenDistanceParameterItem = parameterItems.find { it.parameterType == 3 }
        val avgSpeedItem = parameterItems.find { it.parameterType == 4 }
        val seaLevelItem = parameterItems.find { it.parameterType == 5 }
        val seaLevelIncreaseParameterItem = parameterItems.find { it.parameterType == 6 }
        val seaLevelSlopeParameterItem = parameterItems.find { it.parameterType == 7 }

        // location.speed is in m/s; times 3.6 gives km/h, so 5 m/s shows "18 km/h".
        speedItem?.run { value = String.format(Locale.getDefault(), SPEED_FORMAT, (location.speed * 3.6).roundToInt()) }

        avgSpeedItem?.run {
            // Mean of the samples rather than distance over time: samples 10 and 20 give 15 km/h.
            userSpeeds.add(location.speed * 3.6)
            value = String.format(Locale.getDefault(), SPEED_FORMAT, userSpeeds.average().roundToInt())
        }
        seaLevelItem?.run {
            value = String.format(Locale.getDefault(), DISTANCE_FORMAT_METER, location.altitude)
        }

        // The view is updated once, inside calculateParameters, after every item has been set.
        calculateParameters(location, leftToDriveParameterItem, drivenDistanceParameterItem, seaLevelIncreaseParameterItem, seaLevelSlopeParameterItem)
    }

    private fun calculateParameters(location: Location, leftToDriveParameterItem: NavigationParameterItem?, drivenDistanceParameterItem: NavigationParameterItem?, seaLevelIncreaseParameterItem: NavigationParameterItem?, seaLevelSlopeParameterItem: NavigationParameterItem?) {
        leftToDriveParameterItem?.run { calculateLeftToDriveDistance(location, this) }
        drivenDistanceParameterItem?.run { calculateDrivenDistance(location, this) }
        calculateLeftToDriveSeaLevel(seaLevelIncreaseParameterItem, seaLevelSlopeParameterItem)
        view?.updateItems(parameterItems)
    }

    /**
     * Calculate remaining sea level increase / decrease from current waypoint index to end of route
     * @param increaseItem item to update increase
     * @param decreaseItem item to update decrease
     */
    private fun calculateLeftToDriveSeaLevel(increaseItem: NavigationParameterItem?, decreaseItem: NavigationParameterItem?) {
        // Returning early also avoids reading route and waypoints when no climb item is shown.
        if (increaseItem == null && decreaseItem == null) return

        var totalUpHill = 0.0
        var totalDownHill = 0.0

        // Up to halfway, the passed waypoints' ascents are subtracted from the route totals; past
        // halfway, the remaining ones are summed from zero. With 100 waypoints, index 30 walks 30
        // passed points and index 70 walks 30 remaining ones. currentAscend must not be null for
        // any walked waypoint.
        if (currentWaypointIndex <= waypoints.size / 2) {
            totalUpHill = route.gisRoute().polylineGroup().totalUphill()
            totalDownHill = route.gisRoute().polylineGroup().totalDownhill()

            for (i in 0 until currentWaypointIndex) {
                // Positive ascent counts as climb and negative ascent as descent by its absolute
                // value; zero counts as neither.
                if (waypoints[i].currentAscend()!! > 0.0) {
                    totalUpHill -= waypoints[i].currentAscend()!!
                }
                if (waypoints[i].currentAscend()!! < 0.0) {
                    totalDownHill -= abs(waypoints[i].currentAscend()!!)
                }
            }
        } else {
            for (i in currentWaypointIndex until waypoints.size) {
                if (waypoints[i].currentAscend()!! > 0.0) {
                    totalUpHill += waypoints[i].currentAscend()!!
                }
                if (waypoints[i].currentAscend()!! < 0.0) {
                    totalDownHill += abs(waypoints[i].currentAscend()!!)
                }
            }
        }
        increaseItem?.run { value = String.format(Locale.getDefault(), DISTANCE_FORMAT_METER, totalUpHill) }
        decreaseItem?.run { value = String.format(Locale.getDefault(), DISTANCE_FORMAT_METER, totalDownHill) }
    }

    /**
     *  Calculates distance between current waypoint index and end of route
     */
    private fun calculateLeftToDriveDistance(location: Location, valueItem: NavigationParameterItem) {
        // Until the first segment update, the full leg distance is shown.
        if (currentSegment != null) {
            var remainingDistance = 0L
            // tmpLoc starts at the user's position, so the first step is user to current waypoint
            // and later steps chain waypoint to waypoint.
            val loc = Location("loc")
            val tmpLoc = Location(location)
            val start = currentWaypointIndex
            // Up to and including the segment's end waypoint, clamped to the waypoint count so a
            // segment end beyond the list cannot index past it.
            val end = min(currentSegment!!.polyE() + 1, waypoints.size)
            for (i in start until end) {
                loc.latitude = waypoints[i].latitude()
                loc.longitude = waypoints[i].longitude()
                // distanceTo returns metres, truncated to a whole number at every step.
                remainingDistance += loc.distanceTo(tmpLoc).toLong()
                tmpLoc.latitude = waypoints[i].latitude()
                tmpLoc.longitude = waypoints[i].longitude()
            }

            // Later segments add their stored distance instead of walking their waypoints.
            nextSegmentIndex.takeIf { it != -1 }?.also { idx ->
                for (i in idx until routeSegments.size) {
                    remainingDistance += routeSegments[i].distance()
                }
            }

            // When nothing was added (for example start equals end and no next segment follows),
            // falls back to the straight line to the final waypoint.
            if (remainingDistance == 0L) {
                val wplocation = Location("loc")
                wplocation.latitude = waypoints[waypoints.size - 1].latitude()
                wplocation.longitude = waypoints[waypoints.size - 1].longitude()

                remainingDistance += wplocation.distanceTo(location).toLong()
            }
            val distanceString = Distance().util().formatAndCluster(remainingDistance)
            NavigationLogging.get().appendLogFile(
                206,
                "distanceToRouteEnd: $distanceString"
            )
            valueItem.value = distanceString
        } else {
            valueItem.value = Distance().util().formatAndCluster(route.distance())
        }
    }

    private fun calculateDrivenDistance(currentLocation: Location, valueItem: NavigationParameterItem) {
        val startIndex = 0

        var drivenDistance = drivenDistanceStartValue
        // When nextSegmentIndex is -1, currIndex is 0, the loop is skipped and walking starts at
        // waypoint 0.
        val currIndex = nextSegmentIndex.takeIf { it != -1 } ?: 0
        var idx = 0
        // summarize distance of completely driven route segments into drivenDistance
        for (i in startIndex until currIndex) {
            val cur = routeSegments[i]
            // A segment ending before the current waypoint adds its stored distance; one ending
            // exactly on it finishes the result without the partial step to the user and returns;
            // otherwise the user is inside it, so walking starts at its first waypoint. With
            // segments ending at 10 and 20 and index 15, the first adds its distance and the
            // second sets idx.
            if (currentWaypointIndex > cur.polyE()) {
                drivenDistance += cur.distance()
            } else if (cur.polyE() == currentWaypointIndex) {
                lastDrivenDistance = drivenDistance + cur.distance()
                valueItem.value = Distance().util().formatAndCluster(lastDrivenDistance)
                return
            } else {
                idx = cur.polyS()
            }
        }
        val loc = Location("loc")
        var last: Location = Location("loc")
        // add distance between the waypoints of the current segment up to the current waypoint
        var endWp = currentWaypointIndex - 1
        if (endWp >= waypoints.size - 1) {
            endWp = waypoints.size - 1
        }
        if (idx <= endWp) {
            while (true) {
                // last starts at 0,0 to mark that no previous point exists, so the first waypoint
                // only sets last.
                if (last.latitude != 0.0 && last.longitude != 0.0) {
                    loc.latitude = waypoints[idx].latitude()
                    loc.longitude = waypoints[idx].longitude()
                    drivenDistance += loc.distanceTo(last).toLong()
                }
                last.latitude = waypoints[idx].latitude()
                last.longitude = waypoints[idx].longitude()
                if (idx != endWp) {
                    idx++
                } else {
                    break
                }
            }
        }
        // If no waypoint was walked, the partial distance is measured from waypoint 0.
        if (last.latitude == 0.0 && last.longitude == 0.0) {
            last = Location("loc")
            last.latitude = waypoints[0].latitude()
            last.longitude = waypoints[0].longitude()
        }
        // Adds the straight line from the last passed waypoint to the user.
        drivenDistance += last.distanceTo(currentLocation).toLong()
        // remember calculated drivenDistance for later navigationWillReload()
        lastDrivenDistance = drivenDistance
        // update UI
        valueItem.value = Distance().util().formatAndCluster(drivenDistance)
    }

    /**
     * Closes the running interval into alreadyTrackedTime; a second call adds nothing because
     * currentTrackedTime is zeroed and isNavigating is false.
     */
    override fun pausedOrStoppedNavigation() {
        if (isNavigating) {
            currentTrackedTime = System.currentTimeMillis() - navigationStartMillis
        }
        alreadyTrackedTime += currentTrackedTime
        currentTrackedTime = 0L
        Log.v(TAG, "[pausedOrStoppedNavigation] Travel Time: $alreadyTrackedTime")
        timeHandler.removeCallbacks(timeRunnable)
        isNavigating = false
    }

    /**
     * Starts a new interval; the first tick comes after one second.
     */
    override fun startedOrResumedNavigation() {
        Log.v(TAG, "[startedOrResumedNavigation] Travel Time: $alreadyTrackedTime")
        navigationStartMillis = System.currentTimeMillis()
        timeHandler.postDelayed(timeRunnable, 1000L)
        isNavigating = true
    }

    override fun updateWaypointIndex(waypointIndex: Int) {
        currentWaypointIndex = waypointIndex
    }

    override fun onSegmentUpdated(newSegment: RouteSegment) {
        currentSegment = newSegment
        // First segment starting at or after the new segment's end, or -1 if none; a segment
        // that ends at the last vertex (-1) has none.
        nextSegmentIndex = if (newSegment.polyE() == -1) -1 else routeSegments.indexOfFirst { it.polyS() >= newSegment.polyE() }
    }

    override fun takeView(view: NavigationParameterContract.View) {
        this.view = view
        // Replays the current items at once so a newly attached view is not blank until the next
        // fix.
        if (parameterItems.isNotEmpty()) {
            view.updateItems(parameterItems)
        }
    }

    override fun dropView() {
        this.view = null
    }

    override fun navigationWillReload() {
        // remember currently walked/driven distance for calculation after navigation reload
        drivenDistanceStartValue = lastDrivenDistance
    }

    /**
     * Unlike setRoute, this also resets progress, but keeps speed samples, tracked time and
     * drivenDistanceStartValue.
     */
    override fun reloadedNavigation(leg: Leg) {
        this.route = leg
        this.currentWaypointIndex = 0
        this.currentSegment = null
        this.nextSegmentIndex = -1
        this.waypoints.clear()
        this.waypoints.addAll(route.gisRoute().polylineGroup().coordinates())
        this.routeSegments.clear()
        this.routeSegments.addAll(route.gisRoute().routeSegments())
    }

    /**
     * Updates the travel time item every second on the main looper while navigating
     */
    private val timeRunnable = object : Runnable {
        override fun run() {
            val timeParameterItem = parameterItems.find { it.parameterType == 1 }
            // Without a time item the loop stops and is not reposted.
            timeParameterItem ?: run {
                timeHandler.removeCallbacks(this)
                return
            }
            // Returning without reposting ends the loop after a pause.
            if (!isNavigating) {
                return
            }
            currentTrackedTime = System.currentTimeMillis() - navigationStartMillis
            val trackedTimeMillis = alreadyTrackedTime.plus(currentTrackedTime)
            Log.v(TAG, "travel time in millis: $trackedTimeMillis")
            // 3,725,000 ms is 3725 s: seconds 5, minutes 62 mod 60 = 2, hours 1, shown as "01:02
            // h"; under one hour, minutes and seconds are shown.
            val seconds = (trackedTimeMillis / 1000) % 60
            val minutes = (trackedTimeMillis / 1000 / 60) % 60
            val hours = (trackedTimeMillis / 1000 / 60 / 60)
            if (hours > 0) {
                timeParameterItem.value =
                    String.format(DURATION_FORMAT_H, hours, minutes)
            } else {
                timeParameterItem.value =
                    String.format(DURATION_FORMAT_MIN, minutes, seconds)
            }
            // Reposts itself for the next second.
            timeHandler.postDelayed(this, 1000)
        }
    }

    companion object {
        private val TAG = "NavigationParameterPresenter"
        private const val SPEED_FORMAT = "%d km/h"
        private const val DISTANCE_FORMAT_METER = "%.0f m"
        private const val DURATION_FORMAT_MIN = "%02d:%02d min"
        private const val DURATION_FORMAT_H = "%02d:%02d h"
    }
}
