/*
 * Keeps a downloaded route for offline use, along with its size and download time. At
 * construction, the route's properties and its list of graph points are copied into Db entity
 * classes and stored as two JSON strings. The route's objectId is used as the record's unique id.
 * The RouteDetail getters parse those strings back on each call, while the raw-string getters and
 * setters, together with the no-argument constructor, let the record be rebuilt from stored
 * columns.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DbOfflineRouteEntity implements RouteDetail {

    private String uniqueId;

    private String routeDetail;
    private String graphData;
    private long downloadSize;
    private long downloadTime;

    public DbOfflineRouteEntity() {
    }

    public DbOfflineRouteEntity(
            RouteProperty detail, List<RouteGraphProperty> graphData,
            long downloadSize, long downloadTime) {

        // The route's objectId becomes the key, so two downloads of the same route share one id.
        this.uniqueId = detail.objectId();

        // DB for RouteProperty -> DbRouteProperty
        DbRoutePropertyEntity dbRouteEntity = new DbRoutePropertyEntity(detail);
        this.routeDetail = new Gson().toJson(dbRouteEntity);

        // DB for RouteGraphProperty -> DbRouteGraphProperty
        List<DbRouteGraphPropertyEntity> dbGraphData = new ArrayList<>();
        // Each graph point is wrapped in a DbRouteGraphPropertyEntity before serializing, so the
        // JSON can later be read back into that concrete type; a null list throws here.
        for (RouteGraphProperty graphProperty : graphData) {
            dbGraphData.add(new DbRouteGraphPropertyEntity(graphProperty));
        }
        this.graphData = new Gson().toJson(dbGraphData);

        this.downloadSize = downloadSize;
        this.downloadTime = downloadTime;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getRouteDetail() {
        return routeDetail;
    }

    public void setRouteDetail(String detail) {
        this.routeDetail = detail;
    }

    public String getGraphData() {
        return graphData;
    }

    public void setGraphData(String graphData) {
        this.graphData = graphData;
    }

    /**
     * Plain getter without the get prefix, unlike the setters beside it; it returns the size that
     * was passed in, with no unit applied here.
     */
    public long downloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long downloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    @Override
    public String uniqueId() {
        return uniqueId;
    }

    @Override
    public RouteProperty routeDetail() {
        // Parsed into the concrete DbRoutePropertyEntity, because an interface type cannot be
        // created by Gson.
        RouteProperty retDetail = new Gson().fromJson(this.routeDetail, DbRoutePropertyEntity.class);
        return retDetail;
    }

    @Override
    public List<RouteGraphProperty> graphData() {
        // A new list is built from the JSON on every call; an empty stored list "[]" gives an
        // empty list.
        List<RouteGraphProperty> retDetail = new Gson().fromJson(this.graphData, new TypeToken<ArrayList<DbRouteGraphPropertyEntity>>(){}.getType());
        return retDetail;
    }
}
