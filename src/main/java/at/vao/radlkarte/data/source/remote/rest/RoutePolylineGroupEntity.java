/*
 * Wraps the polyline descriptions parsed from "polylineDesc" and derives route-wide values from
 * them: the coordinates of all parts joined in list order, and ascent and descent summed from the
 * totals each part computed while it was deserialized.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RoutePolylineGroup;
import at.vao.radlkarte.domain.interfaces.RoutePolylineGroupInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation detail of serialization.
 *
 * <p>This is a context free POJO implementation of
 * {@link RoutePolylineGroup}, wherein the {@link RoutePolylineGroupInfo} types
 * are used.</p>
 */
class RoutePolylineGroupEntity implements RoutePolylineGroup {
    @SerializedName("polylineDesc") private ArrayList<RoutePolylineGroupInfoEntity> polylineInfos;

    @Override
    public List<RoutePolylineGroupInfo> polylineInfos() {
        // Returns a new list, so callers can change it without touching the parsed data.
        return new ArrayList<>(polylineInfos);
    }

    @Override
    public List<Coordinate> coordinates() {
        List<Coordinate> coordinates = new ArrayList<>();
        for(RoutePolylineGroupInfoEntity info : polylineInfos) {
            coordinates.addAll(info.coordinates());
        }
        return coordinates;
    }

    @Override
    public Double totalUphill() {
        Double ascend = 0.0;
        for(RoutePolylineGroupInfoEntity info : polylineInfos) {
            // Each part adds the total its own deserializer summed; for example, parts climbing 10
            // and 25 give 35.0.
            ascend += info.overallAscend();
        }
        return ascend;
    }

    @Override
    public Double totalDownhill() {
        Double descend = 0.0;
        for(RoutePolylineGroupInfoEntity info : polylineInfos) {
            descend += info.overallDescend();
        }
        return descend;
    }
}
