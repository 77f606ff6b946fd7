/*
 * Stores one offline map region's names, download time, four edge coordinates and maximum zoom as
 * mutable, mostly nullable fields, and returns them through the OfflineMap interface.
 */
package at.vao.radlkarte.data.db

import at.vao.radlkarte.domain.interfaces.OfflineMap

import com.mapbox.mapboxsdk.geometry.LatLngBounds

data class DbOfflineMapData(
        var regionName: String,
        var displayName: String,
        var downloadTimestamp: Long?,
        var latNorth: Double?,
        var lngEast: Double?,
        var latSouth: Double?,
        var lngWest: Double?,
        var maxZoom: Double?
) : OfflineMap {

    override fun displayName(): String = displayName

    override fun regionName(): String = regionName

    override fun downloadTimestamp(): Long? = downloadTimestamp

    /**
     * A box is built only when all four edges are set, and one null edge gives null. The !! is
     * needed because mutable properties cannot be smart-cast. LatLngBounds.from takes north, east,
     * south, west.
     */
    override fun bounds(): LatLngBounds? {
        return if (latNorth != null && latSouth != null && lngEast != null && lngWest != null) {
            LatLngBounds.from(latNorth!!, lngEast!!, latSouth!!, lngWest!!)
        } else null
    }

    override fun maxZoom(): Double? = maxZoom
}
