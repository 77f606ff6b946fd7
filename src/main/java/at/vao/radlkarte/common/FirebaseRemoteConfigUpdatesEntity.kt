/*
 * Gson model for the remote JSON object holding the "updates" list.
 */
package at.vao.radlkarte.common

import com.google.gson.annotations.SerializedName

data class FirebaseRemoteConfigUpdatesEntity(
    @SerializedName("updates") var versions: List<FirebaseRemoteConfigVersionEntity>
)
