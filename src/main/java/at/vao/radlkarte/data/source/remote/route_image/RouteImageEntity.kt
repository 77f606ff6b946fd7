/*
 * Wraps one feature, exposing only its JSON "attributes" object to Gson.
 */
package at.vao.radlkarte.data.source.remote.route_image

import com.google.gson.annotations.SerializedName

data class RouteImageEntity
(
        @field:SerializedName("attributes")
        var attributesEntity: RouteImageAttributesEntity
)
