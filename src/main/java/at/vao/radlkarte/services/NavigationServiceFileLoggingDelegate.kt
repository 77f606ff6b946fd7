/*
 * Turns navigation-service events and measurements into log entries. Each method builds a line
 * from a LoggingConstants label plus its arguments and passes it, with the matching code, to
 * appendLogFile on the object returned by NavigationLogging.get(). logLocationUpdate also writes
 * the fix to the GPX log first. The class keeps no state, so its methods may be called in any
 * order. Several methods recompute boolean conditions from their arguments and log both the inputs
 * and the results, so the log shows the formulas written here.
 */
package at.vao.radlkarte.services

import android.location.Location

import at.vao.radlkarte.common.NavigationLogging
import at.vao.radlkarte.domain.interfaces.Trip

import com.google.android.gms.location.LocationResult

/**
 * Holds no fields, so one instance can be shared or created anew without carrying anything over
 * between calls.
 */
class NavigationServiceFileLoggingDelegate {

    /**
     * The 10-second figure is fixed text; this method measures no time itself.
     */
    fun logNoGpsSignalFound() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO + ": No GPS Signal found for 10 Seconds!")
    }

    fun logNoEnabledProviders() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO + ": no enabled providers found!")
    }


    /**
     * Takes the origin and destination names from the first leg of the first trip info. The !!
     * operators throw if tripInfo() or leglist() is null, and an empty list throws an index
     * exception, so call this only with a trip that has at least one leg. The sizes are logged as
     * given.
     */
    fun logNewTrip(trip: Trip, segmentsSize: Int, waypointsSize: Int) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.NEW_TRIP, LoggingConstants.Texts.NEW_TRIP + ": " +
                    "origin: " + trip.tripInfo()!![0].leglist()!!.legs()[0].origin()
                .name() +
                    ", destination: " + trip.tripInfo()!![0].leglist()!!.legs()[0].destination()
                .name() +
                    ", segments " + segmentsSize +
                    ", waypoints: " + waypointsSize
        )
    }

    fun logGpsLost() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": GPS LOST!"
        )
    }

    /**
     * Writes two INFO entries: the whole result through its toString, then the number of locations
     * it holds. The text states that the last location is null without checking it, so call this
     * only in that case.
     */
    fun logLocationResult(result: LocationResult) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": LAST LOCATION IS NULL! Result is " + result
        )
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": Locations found " + result.locations.size
        )
    }

    /**
     * Writes the GPX point before the log entry, which formats the position as latitude|longitude,
     * for example 48.2|16.37.
     */
    fun logLocationUpdate(location: Location) {
        // write location to the gpx log
        NavigationLogging.get().appendGpxFile(location)

        // add service log entry
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.LOCATION_UPDATED,
            LoggingConstants.Texts.LOCATION_UPDATED +
                    ": " + location.latitude + "|" +
                    location.longitude
        )
    }

    /**
     * The accuracy is printed with Float's default toString and no unit.
     */
    fun logBadGpsAccuracy(accuracy: Float) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.GPS_ACCURACY_BAD,
            LoggingConstants.Texts.GPS_ACCURACY_BAD + ": " + accuracy
        )
    }

    /**
     * Logged under code 103; the distance is printed raw, with no unit.
     */
    fun logLastLocationDistanceTooLarge(distance: Float ) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.GPS_UPDATE_DISTANTE_BIG,
            LoggingConstants.Texts.GPS_UPDATE_DISTANTE_BIG + ": " + distance
        )
    }

    fun logInvalidTrip() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO + ": Trip invalid"
        )
    }

    /**
     * Both old-signal methods use code 101 and differ only in their text.
     */
    fun logGpsSignalOlderThanTenSeconds() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.GPS_SIGNAL_OLD,
            LoggingConstants.Texts.GPS_SIGNAL_OLD + ": older than 10 seconds"
        )
    }

    fun logGpsSignalOlderThanLastLocation() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.GPS_SIGNAL_OLD,
            LoggingConstants.Texts.GPS_SIGNAL_OLD + ": older than last location"
        )
    }

    /**
     * Logged under code 200 with the index as passed.
     */
    fun logCurrentSegmentIndex(currentSegmentIndex: Int) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.CURRENT_SEGMENT,
            LoggingConstants.Texts.CURRENT_SEGMENT + ": " + currentSegmentIndex
        )
    }

    /**
     * Writes four entries in a fixed order: the waypoint index (201), then the distance to the
     * current (202), previous (204) and next (203) waypoint.
     */
    fun logCurrentWaypointsDistances(
        currentWaypointIndex: Int,
        distanceToCurrent: Double,
        distanceToPrev: Double,
        distanceToNext: Double
    ) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.CURRENT_WAYPOINT,
            LoggingConstants.Texts.CURRENT_WAYPOINT + ": " + currentWaypointIndex
        )
        // add service log entry
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.DISTANCE_TO_CURRENT_WAYPOINT,
            LoggingConstants.Texts.DISTANCE_TO_CURRENT_WAYPOINT + ": " + distanceToCurrent
        )

        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.DISTANCE_TO_PREV_WAYPOINT,
            LoggingConstants.Texts.DISTANCE_TO_PREV_WAYPOINT + ": " + distanceToPrev
        )

        // add service log entry
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.DISTANCE_TO_NEXT_WAYPOINT,
            LoggingConstants.Texts.DISTANCE_TO_NEXT_WAYPOINT + ": " + distanceToNext
        )
    }

    /**
     * The printed value is currentWaypointIndex + 1 < waypointsSize. For example, index 3 of 5
     * waypoints gives 4 < 5 = true, and index 4 gives false.
     */
    fun logIsLastWaypointCheck(currentWaypointIndex: Int, waypointsSize: Int) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO + ": is at last waypoint = " +
                    (currentWaypointIndex + 1 < waypointsSize )
        )
    }

    /**
     * Logs three sub-conditions and then their OR. The two flags come in precomputed, and only the
     * distance comparisons are evaluated here. Example: current 8, prev 40, next 30, between 45,
     * passed false, puffer true gives false, false, true, and the OR is true.
     */
    fun logUpdatingWaypointState(
        distanceToPrev: Double,
        distanceToCurrent: Double,
        distanceToNext: Double,
        distanceBetweenCurAndPrev: Double,
        waypointDistancePassed: Boolean,
        waypointDistancePassedPuffer: Boolean
    ) {
        // The text describes the flag as distanceToPrev >= distanceBetweenCurAndPrev, but that
        // comparison is not evaluated here; the flag is printed as received.
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": Distance to current (" + distanceToCurrent + ")" +
                    " <= 10 && distance To Prev (" + distanceToPrev + ")" +
                    " >= distance between Cur and Prev (" + distanceBetweenCurAndPrev + ")" +
                    " => " + (distanceToCurrent <= 10) +
                    " && " + waypointDistancePassed + " = " +
                    (distanceToCurrent <= 10 && waypointDistancePassed)
        )

        // The - 5 is computed only to print the threshold; the result depends on
        // waypointDistancePassedPuffer as passed in.
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": Distance to next (" + distanceToNext + ")" +
                    " < distance to current (" + distanceToCurrent + ")" +
                    " && distance To Prev (" + distanceToPrev + ")" +
                    " >= distance between Cur and Prev - 5 (" +
                    (distanceBetweenCurAndPrev - 5) + ")" +
                    " => " + (distanceToNext < distanceToCurrent) +
                    " && " + waypointDistancePassedPuffer + " = " +
                    (distanceToNext < distanceToCurrent && waypointDistancePassedPuffer)
        )

        // Same flag as the entry above, but paired with distanceToCurrent < distanceToPrev instead
        // of the next-versus-current test.
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": Distance to current (" + distanceToCurrent + ")" +
                    " < distance to prev (" + distanceToPrev + ")" +
                    " && distance To Prev (" + distanceToPrev + ")" +
                    " >= distance between Cur and Prev - 5 (" + (distanceBetweenCurAndPrev - 5) + ")" +
                    " => " + (distanceToCurrent < distanceToPrev) +
                    " && " + waypointDistancePassedPuffer + " = " +
                    (distanceToCurrent < distanceToPrev && waypointDistancePassedPuffer)
        )

        // Recomputes the three sub-conditions exactly as the three entries above do, so a change
        // to one formula must be made in both places to keep the summary consistent.
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": " +
                    (distanceToCurrent <= 10 && waypointDistancePassed) +
                    " || " + (distanceToNext < distanceToCurrent && waypointDistancePassedPuffer) +
                    " || " + (distanceToCurrent < distanceToPrev && waypointDistancePassedPuffer) +
                    " = " +
                    (
                            (distanceToCurrent <= 10 && waypointDistancePassed) ||
                            (distanceToNext < distanceToCurrent && waypointDistancePassedPuffer) ||
                            (distanceToCurrent < distanceToPrev && waypointDistancePassedPuffer)
                            )
        )
    }

    /**
     * The label is written alone, with no ": " or value after it.
     */
    fun logRouteFinished() {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.ROUTE_FINISHED,
            LoggingConstants.Texts.ROUTE_FINISHED
        )
    }

    /**
     * The first entry prints whether a further waypoint exists (index + 1 < size) and the
     * segment's end waypoint. The second logs the index as passed; this method does not advance
     * it.
     */
    fun logSwitchingWaypoint(
        currentWaypointIndex: Int,
        currentSegmentIndex: Int,
        waypointsSize: Int,
        currentSegmentEnd: Int
    ) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": currentWaypointIndex + 1 (" + (currentWaypointIndex + 1) + ")" +
                    " < waypoints.size() (" + waypointsSize + ")" +
                    " => " + (currentWaypointIndex + 1 < waypointsSize) +
                    "; current Segment (" + currentSegmentIndex + ")-End Waypoint (" +
                    currentSegmentEnd + ")"
        )

        // add service log entry
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.SWITCH_WAYPOINT,
            LoggingConstants.Texts.SWITCH_WAYPOINT + ": " + currentWaypointIndex
        )
    }

    /**
     * Writes five entries in parameter order except that the route bearing comes second. The
     * distance goes under code 202, the same code logCurrentWaypointsDistances uses, so 202
     * entries come from both methods.
     */
    fun logRouteBearing(
        bearingPrevWaypoint: Double,
        bearingRoute: Double,
        bearingDiff: Double,
        distanceToWaypoint: Double,
        lastDistanceToWaypoint: Double
    ) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.BEARING_PREV_WAYPOINT,
            LoggingConstants.Texts.BEARING_PREV_WAYPOINT + ": " + bearingPrevWaypoint
        )

        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.BEARING_ROUTE,
            LoggingConstants.Texts.BEARING_ROUTE + ": " + bearingRoute
        )

        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.BEARING_DIFFERENCE,
            LoggingConstants.Texts.BEARING_DIFFERENCE + ": " + bearingDiff
        )

        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.DISTANCE_TO_CURRENT_WAYPOINT,
            LoggingConstants.Texts.DISTANCE_TO_CURRENT_WAYPOINT + ": " + distanceToWaypoint
        )

        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.LAST_DISTANCE_TO_WAYPOINT,
            LoggingConstants.Texts.LAST_DISTANCE_TO_WAYPOINT + ": " + lastDistanceToWaypoint
        )
    }

    /**
     * Logged as a raw Long, with no unit added.
     */
    fun logDeviationTime(deviationTime: Long) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.DEVIATION_TIME,
            LoggingConstants.Texts.DEVIATION_TIME + ": " + deviationTime
        )
    }

    /**
     * Logs currentSegmentIndex > segmentsSize - 3 && distanceToLastWaypoint < 15. With 10 segments
     * the threshold is 7, so index 8 at 12 m gives true and index 7 gives false. With fewer than 3
     * segments the threshold is negative, so any index of 0 or more passes the first part.
     */
    fun logEndPointState(
        currentSegmentIndex: Int,
        segmentsSize: Int,
        distanceToLastWaypoint: Double
    ) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.INFO,
            LoggingConstants.Texts.INFO +
                    ": current Segment Index (" + currentSegmentIndex + ")" +
                    " > segments.size() - 3 (" + (segmentsSize - 3) + ")" +
                    " && distance to last waypoint (" + distanceToLastWaypoint  + ")" +
                    " < 15" +
                    " => " + (currentSegmentIndex > segmentsSize - 3) +
                    " && " + (distanceToLastWaypoint < 15) +
                    " = " + (currentSegmentIndex > segmentsSize - 3 &&
                    distanceToLastWaypoint < 15)
        )
    }

    /**
     * Writes a single SWITCH_SEGMENT (105) entry with the segment index and its end waypoint, as
     * passed.
     */
    fun logSwitchingSegmentState(currentSegmentIndex: Int, currentSegmentEnd: Int) {
        NavigationLogging.get().appendLogFile(
            LoggingConstants.Codes.SWITCH_SEGMENT,
            LoggingConstants.Texts.SWITCH_SEGMENT + ": " + currentSegmentIndex +
                    ", current Segment end Waypoint: " + currentSegmentEnd
        )
    }

}
