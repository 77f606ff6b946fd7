/*
 * Room type converter that stores a Mapbox LatLng as a Gson JSON string. A null column reads back
 * as null.
 */
package at.vao.radlkarte.data.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mapbox.mapboxsdk.geometry.LatLng

class KotlinLatLngConverter {

    @TypeConverter
    fun stringToLatLng(data: String?): LatLng? {
        return if (data == null) {
            null
        } else {
            val listType = object : TypeToken<LatLng>() {

            }.type

            // Gson fills LatLng's fields by reflection from JSON written by latLngToString.
            return Gson().fromJson<LatLng>(data, listType)
        }
    }

    @TypeConverter
    fun latLngToString(latLng: LatLng): String {
        return Gson().toJson(latLng)
    }
}
