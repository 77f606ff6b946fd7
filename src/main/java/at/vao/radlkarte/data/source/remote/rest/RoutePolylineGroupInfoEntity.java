/*
 * Parses one polyline description whose flat "crd" array holds dim numbers per point: longitude
 * first, then latitude, and an altitude when dim is three or more. deserialize first maps the
 * plain fields with a new Gson. It then walks the array in steps of dim, builds CoordinateEntity
 * objects and sums ascent and descent between consecutive altitudes. RoutePolylineGroupEntity
 * reads the results through the package-private accessors.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.util.Log;

import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RoutePolylineGroupInfo;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class RoutePolylineGroupInfoEntity implements RoutePolylineGroupInfo, JsonDeserializer<RoutePolylineGroupInfoEntity> {

    private static final String TAG = "RoutePolylineGroupInfoEntity";

    @SerializedName("dim") private Integer dim;
    @SerializedName("delta") private Boolean delta;
    @SerializedName("crd") private ArrayList<Double> coordinates;
    @SerializedName("crdEncZ") private String crdEncZ;
    @SerializedName("crdEncS") private String crdEncS;

    /**
     * Filled by deserialize; both stay 0.0 when dim is 2.
     */
    private Double overallAscend = 0.0;
    private Double overallDescend = 0.0;

    private final ArrayList<CoordinateEntity> formattedCoordinates = new ArrayList<>();


    @Override
    public Boolean delta() {
        return delta;
    }

    @Override
    public Integer dim() {
        return dim;
    }

    @Override
    public String crdEncZ() {
        return crdEncZ;
    }

    @Override
    public String crdEncS() {
        return crdEncS;
    }

    List<Coordinate> coordinates() {
        return new ArrayList<>(formattedCoordinates);
    }

    Double overallAscend() {
        return overallAscend;
    }

    Double overallDescend() {
        return overallDescend;
    }

    @Override
    public RoutePolylineGroupInfoEntity deserialize(JsonElement json, Type typeOfT,  JsonDeserializationContext context) throws JsonParseException {
        // A new Gson has no custom adapters, so it fills the annotated fields by reflection and
        // does not call this method again; formattedCoordinates starts empty from its initializer.
        RoutePolylineGroupInfoEntity entity = new Gson().fromJson(json, RoutePolylineGroupInfoEntity.class);

        Double last = 0.0;
        // altitudes above this value are left out of the ascent/descent sums
        Double incline = 3800.0;
        Double inclineDelta = 0.0;
        // i is the offset into the flat array, not the point number, and CoordinateEntity receives
        // it first; with dim 3 the points get 0, 3 and 6.
        for (int i=0; i<entity.coordinates.size(); i+= entity.dim) {
            if (entity.dim == 2) {
                entity.formattedCoordinates.add(new CoordinateEntity(i, entity.coordinates.get(i + 1), entity.coordinates.get(i)));
            } else if (entity.dim >= 3) {
                Double altitude = entity.coordinates.get(i+2);
                if (i != 0) {
                    // A point above 3800 adds nothing and leaves last unchanged, so the next
                    // accepted point is compared with the last accepted altitude, and the skipped
                    // point is stored with the previous inclineDelta.
                    if (altitude <= incline) {
                        // For example, altitudes 200, 210 and 205 give the second point a delta of
                        // 10, added to ascent, and the third a delta of -5, added to descent as 5.
                        inclineDelta = altitude - last;
                        // negative deltas count as descent, positive ones as ascent
                        if (inclineDelta <= 0) {
                            entity.overallDescend -= inclineDelta;
                        } else {
                            entity.overallAscend += inclineDelta;
                        }
                        last = altitude;
                    }
                } else {
                    last = altitude;
                }

                entity.formattedCoordinates.add(new CoordinateEntity(i,
                                                            /*lat*/ entity.coordinates.get(i + 1),
                                                            /*lon*/ entity.coordinates.get(i),
                                                            /*elevation*/ altitude,
                                                            /*elevation diff*/ inclineDelta));
            }
            else {
                Log.e(TAG, "[deserialize] Unexpected: dimenstion " + entity.dim + " can't be handled by now! formattedCoordinates stays empty!");
            }
        }

        return entity;
    }
}
