/*
 * Top-level response body; Gson fills features from the JSON "features" array.
 */
package at.vao.radlkarte.data.source.remote.route_image

import com.google.gson.annotations.SerializedName

data class RouteImageFeatureEntity
(
        @field:SerializedName("features")
        var features: List<RouteImageEntity>
)
