/*
 * Models a leg's GIS route: segments, polyline group, distance, duration string, dirGeo and total
 * climb and descent. The class is also its own Gson deserializer. It parses the route with a
 * nested Gson that knows the polyline group info adapter, then flags each segment as pushbike or
 * not from its note. The flags are set only when this class is registered as the adapter for
 * GisRouteEntity on the Gson that reads the response.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.RoutePolylineGroup;
import at.vao.radlkarte.domain.interfaces.RouteSegment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class GisRouteEntity implements GisRoute, JsonDeserializer<GisRouteEntity> {
    @SerializedName("seg")
    private ArrayList<RouteSegmentEntity> routeSegmentList;

    @SerializedName("polylineGroup")
    private RoutePolylineGroupEntity polylineGroup;

    @SerializedName("dist")
    private Long distance;

    @SerializedName("durS")
    private String duration;

    @SerializedName("dirGeo")
    private Integer dirGeo;

    @SerializedName("totUphill")
    private Integer totalUphill;

    @SerializedName("totDownhill")
    private Integer totalDownhill;


    @Override
    public List<RouteSegment> routeSegments() {
        // Returns a new list on every call, so changes made by callers never reach the parsed
        // segments.
        return new ArrayList<>(this.routeSegmentList);
    }

    @Override
    public RoutePolylineGroup polylineGroup() {
        return this.polylineGroup;
    }

    @Override
    public Long distance() {
        return this.distance;
    }

    @Override
    public String duration() {
        return this.duration;
    }

    @Override
    public Integer dirGeo() {
        return this.dirGeo;
    }

    @Override
    public Integer totalUphill() {
        return this.totalUphill;
    }

    @Override
    public Integer totalDownhill() {
        return this.totalDownhill;
    }

    @Override
    public GisRouteEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Builds a separate Gson instead of using the context. This Gson has no adapter for
        // GisRouteEntity, so fromJson below uses plain reflection and cannot recurse back into
        // this method.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RoutePolylineGroupInfoEntity.class, new RoutePolylineGroupInfoEntity());
        Gson customGson = gsonBuilder.create();
        GisRouteEntity route = customGson.fromJson(json, GisRouteEntity.class);

        // Works on the freshly parsed instance, not on this one. A segment is flagged only when
        // its note exists and reports a pushbike entry; every other segment is set to false
        // explicitly.
        for (RouteSegmentEntity routeSegment : route.routeSegmentList) {
            boolean isPushbikeSegment = false;
            if (routeSegment.note() != null) {
                if (routeSegment.note().containsPushbike()) {
                    isPushbikeSegment = true;
                }
            }
            routeSegment.setPushbikeSegment(isPushbikeSegment);
        }

        return route;
    }
}
