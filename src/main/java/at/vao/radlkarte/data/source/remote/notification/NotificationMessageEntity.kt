/*
 * Gson maps the JSON field startupMessage onto the single property.
 */
package at.vao.radlkarte.data.source.remote.notification

import com.google.gson.annotations.SerializedName

data class NotificationMessageEntity(

        @SerializedName("startupMessage")
        var startupMessage: String

)
