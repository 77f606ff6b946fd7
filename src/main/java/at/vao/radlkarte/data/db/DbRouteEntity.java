/*
 * Keeps a route's properties and graph points as two JSON strings under the route's objectId. It
 * does the same work as the offline route record, but without size or download time. The
 * constructor converts the interface objects into Db entity classes before serializing.
 * routeDetail() and graphData() parse the strings back into those classes on each call.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DbRouteEntity implements RouteDetail {

    private String uniqueId;

    private String routeDetail;
    private String graphData;

    public DbRouteEntity() {
    }

    public DbRouteEntity(RouteProperty detail, List<RouteGraphProperty> graphData) {

        // The key is taken from the route's objectId, so building this twice for the same route
        // gives the same id.
        this.uniqueId = detail.objectId();

        // DB for RouteProperty -> DbRouteProperty
        DbRoutePropertyEntity dbRouteEntity = new DbRoutePropertyEntity(detail);
        this.routeDetail = new Gson().toJson(dbRouteEntity);

        // DB for RouteGraphProperty -> DbRouteGraphProperty
        List<DbRouteGraphPropertyEntity> dbGraphData = new ArrayList<>();
        // Graph points are copied into DbRouteGraphPropertyEntity in their original order, and an
        // empty list is stored as "[]".
        for (RouteGraphProperty graphProperty : graphData) {
            dbGraphData.add(new DbRouteGraphPropertyEntity(graphProperty));
        }
        this.graphData = new Gson().toJson(dbGraphData);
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

    @Override
    public String uniqueId() {
        return uniqueId;
    }

    @Override
    public RouteProperty routeDetail() {
        // Deserialized as DbRoutePropertyEntity, the same class the constructor serialized.
        RouteProperty retDetail = new Gson().fromJson(this.routeDetail, DbRoutePropertyEntity.class);
        return retDetail;
    }

    @Override
    public List<RouteGraphProperty> graphData() {
        // A TypeToken keeps the element type, so Gson builds DbRouteGraphPropertyEntity objects
        // instead of generic maps.
        List<RouteGraphProperty> retDetail = new Gson().fromJson(this.graphData, new TypeToken<ArrayList<DbRouteGraphPropertyEntity>>(){}.getType());
        return retDetail;
    }
}
