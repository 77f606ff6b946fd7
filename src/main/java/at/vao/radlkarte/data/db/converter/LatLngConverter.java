/*
 * Converts a map LatLng to and from JSON text for Room columns through Gson; a null column reads
 * back as null.
 */
package at.vao.radlkarte.data.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.lang.reflect.Type;

public class LatLngConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static LatLng stringToLatLng(String data) {
        if (data == null) {
            return null;
        }

        // This type token names a plain, non-generic class, so it acts the same as LatLng.class.
        Type listType = new TypeToken<LatLng>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String latLngToString(LatLng latLng) {
        return gson.toJson(latLng);
    }

}
