/*
 * Gives each navigation log event a numeric code and a text label. An entry under Codes and the
 * entry with the same name under Texts are passed together, as the delegate does with
 * appendLogFile(code, text + detail). Codes in the 100s mark events and state changes, and codes
 * from 200 label per-update measurements of segments, waypoints, distances and bearings.
 */
package at.vao.radlkarte.services

/**
 * Has no members of its own and only groups the two objects, so callers write
 * LoggingConstants.Codes.X and LoggingConstants.Texts.X.
 */
class LoggingConstants {

    /**
     * The numbers are not declared in order (105 comes after 106, and 107 and 108 after 111), so
     * check the whole block for a clash before adding a code; every value here is currently
     * distinct.
     */
    object Codes {
        const val LOCATION_UPDATED = 100
        const val GPS_SIGNAL_OLD = 101
        const val GPS_ACCURACY_BAD = 102
        const val GPS_UPDATE_DISTANTE_BIG = 103
        const val SWITCH_WAYPOINT = 104
        const val DEVIATION_TIME = 106
        const val SWITCH_SEGMENT = 105
        const val INFO = 109
        const val ROUTE_FINISHED = 110
        const val ROUTE_STOPPED = 111
        const val ROUTE_RECALCULATION_SUCCESS = 107
        const val ROUTE_RECALCULATION_FAILED = 108
        const val NEW_TRIP = 112

        /**
         * Codes from 200 on name measured values rather than events; 220 to 223 cover the bearings
         * plus the previous distance to the waypoint.
         */
        const val CURRENT_SEGMENT = 200
        const val CURRENT_WAYPOINT = 201
        const val DISTANCE_TO_CURRENT_WAYPOINT = 202
        const val DISTANCE_TO_NEXT_WAYPOINT = 203
        const val DISTANCE_TO_PREV_WAYPOINT = 204

        const val DISTANCE_TO_SEGMENT_END = 205
        const val DISTANCE_TO_ROUTE_END = 206
        const val DISTANCE_TO_SEGMENT_END_CORRECTED = 207
        const val DISTANCE_TO_VIA_POINT = 208

        const val BEARING_ROUTE = 220
        const val BEARING_PREV_WAYPOINT = 221
        const val BEARING_DIFFERENCE = 222
        const val LAST_DISTANCE_TO_WAYPOINT = 223
    }

    /**
     * Labels have no trailing colon, because callers add ": " and the value. ROUTE_FINISHED is the
     * one exception: the delegate writes it alone. DISTANCE_TO_SEGMENT_END_CORRECTED ends
     * mid-phrase, so whoever uses it must append the amount.
     */
    object Texts {
        const val LOCATION_UPDATED = "gpsLocationUpdated"
        const val GPS_SIGNAL_OLD = "GPS SIGNAL OLD"
        const val GPS_ACCURACY_BAD = "GPS ACCURACY BAD"
        const val GPS_UPDATE_DISTANTE_BIG = "GPS UPDATE DISTANCE TOO BIG"
        const val SWITCH_WAYPOINT = "## SWITCH TO NEXT WAYPOINT"
        const val DEVIATION_TIME = "DEVIATION TIME"
        const val SWITCH_SEGMENT = "## SWITCH TO NEXT SEGMENT"
        const val INFO = "INFO"
        const val ROUTE_FINISHED = "### Route finished successfully"
        const val ROUTE_STOPPED = "### Route stopped"
        const val ROUTE_RECALCULATION_SUCCESS = "ROUTE WAS RECALCULATED"
        const val ROUTE_RECALCULATION_FAILED = "ROUTE RECALCULATION FAILED"
        const val NEW_TRIP = "### NEW TRIP"

        const val CURRENT_SEGMENT = "### Segment"
        const val CURRENT_WAYPOINT = "### Waypoint"
        const val DISTANCE_TO_CURRENT_WAYPOINT = "distanceToCurrentWaypoint"
        const val DISTANCE_TO_NEXT_WAYPOINT = "distanceToNextWaypoint"
        const val DISTANCE_TO_PREV_WAYPOINT = "distanceToPrevWaypoint"
        const val DISTANCE_TO_SEGMENT_END_CORRECTED = "distanceToSegmentEnd corrected by"

        const val DISTANCE_TO_SEGMENT_END = "distanceToSegmentEnd"
        const val DISTANCE_TO_ROUTE_END = "distanceToRouteEnd"
        const val DISTANCE_TO_VIA_POINT = "distanceToViaPoint"

        const val BEARING_ROUTE = "bearingRoute"
        const val BEARING_PREV_WAYPOINT = "bearingPrevWaypoint"
        const val BEARING_DIFFERENCE = "bearingDifference"
        const val LAST_DISTANCE_TO_WAYPOINT = "lastDistanceWaypoint"
    }

}
