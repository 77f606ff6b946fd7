/*
 * Gson maps each image's attribute object onto this class by the upper-case JSON keys in the
 * annotations.
 */
package at.vao.radlkarte.data.source.remote.route_image

import com.google.gson.annotations.SerializedName

data class RouteImageAttributesEntity
(
        @field:SerializedName("OBJECTID")
        var objectId: String,
        @field:SerializedName("ROUTENNUMMER")
        var routeNumber: String?,
        @field:SerializedName("BILD_NR")
        var imageIndex: Int,
        @field:SerializedName("MANDANT")
        var provider: String?,
        @field:SerializedName("URL")
        var imageUrl: String,
        @field:SerializedName("URL_GROSS")
        var imageUrlBig: String,
        @field:SerializedName("UPDATETIMESTAMP")
        var lastUpdate: Long,
        @field:SerializedName("ARTIST")
        var artist: String?,
        @field:SerializedName("COPYRIGHT")
        var copyright: String?
)
