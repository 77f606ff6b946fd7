/*
 * Declares the read-only data of a freestyle route: its end points, distance, climb and descent,
 * travel time, identifier and coordinate list.
 */
package at.vao.radlkarte.domain.interfaces

import com.mapbox.mapboxsdk.geometry.LatLng

interface FreestyleRoute {
    fun title(): String?
    fun startPoint(): LatLng
    fun endPoint(): LatLng
    fun distance(): Long
    fun uphillAltitude(): Int
    fun coordinates(): List<Coordinate>
    fun objectId(): String
    fun downhillAltitude(): Int
    fun displayTravelTime() : String
    fun travelTime() : Long

    companion object {
        /**
         * Returned by downhillAltitude() when no descent value was recorded.
         */
        const val NOT_RECORDED_DOWNHILL_ALTITUDE = -1
    }
}
