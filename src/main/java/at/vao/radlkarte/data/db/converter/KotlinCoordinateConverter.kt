/*
 * Room type converter that stores a list of CoordinateEntity as one Gson JSON string and reads it
 * back into a mutable list.
 */
package at.vao.radlkarte.data.db.converter

import androidx.room.TypeConverter

import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class KotlinCoordinateConverter {

    @TypeConverter
    fun stringToCoordinateList(data: String?): MutableList<CoordinateEntity> {
        // A null column reads back as an empty list, not as null.
        return if (data == null) {
            mutableListOf()
        } else {
            // The anonymous TypeToken subclass keeps the element type that erasure would drop, so
            // Gson builds CoordinateEntity objects rather than generic maps.
            val listType = object : TypeToken<MutableList<CoordinateEntity>>() {

            }.type

            return Gson().fromJson<MutableList<CoordinateEntity>>(data, listType)
        }
    }

    @TypeConverter
    fun coordinateListToString(coordinateList: MutableList<CoordinateEntity>): String {
        return Gson().toJson(coordinateList)
    }
}
