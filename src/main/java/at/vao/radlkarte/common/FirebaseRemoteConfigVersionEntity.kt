/*
 * Gson model for one announced update: its version code and priority number.
 */
package at.vao.radlkarte.common

import com.google.gson.annotations.SerializedName

data class FirebaseRemoteConfigVersionEntity(
    @SerializedName("version") var versionCode: Int,
    @SerializedName("updatePriority") var priority: Int
)
