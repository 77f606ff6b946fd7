/*
 * Stores a list of strings as a single JSON array text column and parses it back; a null column
 * reads as an immutable empty list.
 */
package at.vao.radlkarte.data.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StringConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<String> stringToStringList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<String>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    /**
     * A null list is written as the text "null", which parses back to null rather than to an empty
     * list.
     */
    @TypeConverter
    public static String stringListToString(List<String> stringList) {
        return gson.toJson(stringList);
    }

}
