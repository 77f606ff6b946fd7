/*
 * Converts between JSON text and coordinate lists for Room columns using a shared Gson instance; a
 * null column reads back as an immutable empty list.
 */
package at.vao.radlkarte.data.db.converter;

import androidx.room.TypeConverter;

import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class CoordinateConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<Coordinate> stringToCoordinateList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        // The anonymous TypeToken keeps the generic element type, so Gson builds CoordinateEntity
        // objects instead of generic maps.
        Type listType = new TypeToken<List<CoordinateEntity>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    /**
     * A null list is written as the text "null", which reads back as null rather than as an empty
     * list.
     */
    @TypeConverter
    public static String coordinateListToString(List<CoordinateEntity> coordinateList) {
        return gson.toJson(coordinateList);
    }

}
