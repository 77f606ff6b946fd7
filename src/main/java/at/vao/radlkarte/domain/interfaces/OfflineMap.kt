/*
 * Describes a downloaded map region; bounds, zoom and timestamp may be null.
 */
package at.vao.radlkarte.domain.interfaces

import com.mapbox.mapboxsdk.geometry.LatLngBounds

interface OfflineMap {

    fun regionName(): String
    fun displayName(): String
    fun bounds(): LatLngBounds?
    fun maxZoom(): Double?
    fun downloadTimestamp(): Long?
}
