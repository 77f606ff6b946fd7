/*
 * Serialises TripInfo lists to JSON text for Room and back again; reading always yields
 * TripInfoEntity elements, and a null column gives an immutable empty list.
 */
package at.vao.radlkarte.data.db.converter;

import androidx.room.TypeConverter;

import at.vao.radlkarte.data.source.remote.rest.TripInfoEntity;
import at.vao.radlkarte.domain.interfaces.TripInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class TripInfoListConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<TripInfo> stringToTripInfoList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        final Type listType = new TypeToken<List<TripInfoEntity>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    /**
     * A null list is written as the text "null", which reads back as null rather than as an empty
     * list.
     */
    @TypeConverter
    public static String coordinateListToString(List<TripInfo> coordinateList) {
        return gson.toJson(coordinateList);
    }

}
