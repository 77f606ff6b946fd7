/*
 * Turns a Location into JSON text and back for Room, mapping null to null in both directions.
 */
package at.vao.radlkarte.data.db.converter;

import androidx.room.TypeConverter;

import at.vao.radlkarte.data.db.DbOfflineTripLocationEntity;
import at.vao.radlkarte.domain.interfaces.Location;

import com.google.gson.Gson;

public class LocationConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static Location stringToLocation(String data) {
        if (data == null) {
            return null;
        }

        // Whatever Location type was written, reading always rebuilds a
        // DbOfflineTripLocationEntity from the fields in the JSON.
        return gson.fromJson(data, DbOfflineTripLocationEntity.class);
    }

    @TypeConverter
    public static String locationToString(Location location) {
        if (location != null) {
            return gson.toJson(location);
        }

        return null;
    }

}
