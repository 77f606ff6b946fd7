/*
 * Location record that keeps its nested data as JSON strings so each instance stays flat. The stop
 * constructor serializes its products and sets isStop true, the coordinate constructor serializes
 * its icon (except for type "UNKNOWN") and sets isStop false, and both chain through a private
 * constructor that stamps the creation time. productsAtStop() and icon() parse those strings back
 * with Gson on every call, so each call returns fresh objects. The no-arg constructor and setters
 * let the fields be filled one by one instead.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbSearchLocationEntity implements Location {
    /**
     * Fields start as null or false and timestamp as 0 until the setters run; nothing here stamps
     * the time.
     */
    public DbSearchLocationEntity() {
    }

    /**
     * Shared by both public constructors, so every entity built through them gets its timestamp in
     * epoch milliseconds from System.currentTimeMillis at that moment.
     */
    private DbSearchLocationEntity(String id, String name, Double lat, Double lon, Long dist, boolean isStop) {
        this.id = id;
        this.name = name;
        this.latitude = lat;
        this.longitude = lon;
        this.distance = dist;
        this.isStop = isStop;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setProducts(Integer products) {
        this.products = products;
    }

    public void setMeta(Boolean meta) {
        this.meta = meta;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductsAtStop() {
        return productsAtStop;
    }

    public void setProductsAtStop(String productsAtStop) {
        this.productsAtStop = productsAtStop;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * productsAtStop must be non-null. Each product is copied into a DbStopLocationProductEntity
     * holding only name, lineId and catCode, and the list is stored as JSON, so an empty list is
     * stored as "[]" rather than null.
     */
    public DbSearchLocationEntity(String id, String name, Double lat, Double lon, Long dist, List<StopLocationProduct> productsAtStop, String extId, Integer weight, Integer products, Boolean meta) {
        this(id, name, lat, lon, dist, true);
        List<DbStopLocationProductEntity> dbStopLocationProductEntities = new ArrayList<>();
        for (StopLocationProduct stopLocationProduct : productsAtStop) {
            DbStopLocationProductEntity e = new DbStopLocationProductEntity(stopLocationProduct.name(), stopLocationProduct.lineId(), stopLocationProduct.catCode());
            dbStopLocationProductEntities.add(e);
        }

        this.productsAtStop = new Gson().toJson(dbStopLocationProductEntities);
        this.extId = extId;
        this.weight = weight;
        this.products = products;
        this.meta = meta;
    }

    public DbSearchLocationEntity(String id, String name, Double lat, Double lon, Long dist, CoordLocationIcon icon, String type) {
        this(id, name, lat, lon, dist, false);
        this.type = type;
        // type must be non-null because equals is called on it. For any other type, icon must be
        // non-null since icon.type() is read; for "UNKNOWN" the icon argument is ignored and may
        // be null.
        if (!type.equals("UNKNOWN")) {
            this.icon = new Gson().toJson(new DbCoordLocationIconEntity(icon.type()));
        } else {
            this.icon = null;
        }
    }

    private String id;
    private String name;
    private Double latitude;
    private Double longitude;
    private Long distance;
    private boolean isStop;

    // stop products serialized as JSON
    private String productsAtStop;

    private String extId;
    private Integer weight;
    private Integer products;
    private Boolean meta;

    private String type;
    // icon serialized as JSON, null for UNKNOWN type
    private String icon;

    private long timestamp;

    /**
     * Stored entries always report as not a valid POI and return null for notes, whatever was
     * passed in.
     */
    @Override
    public boolean isValidPoi() {
        return false;
    }

    @Override
    public Map<String, String> locationNotes() {
        return null;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Double longitude() {
        return longitude;
    }

    @Override
    public Double latitude() {
        return latitude;
    }

    @Override
    public Long distance() {
        return distance;
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }


    @Override
    public List<StopLocationProduct> productsAtStop() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
        // DbStopLocationProductEntity items rather than generic maps. For the coordinate form
        // productsAtStop is null, and Gson then returns null.
        Type productType = new TypeToken<ArrayList<DbStopLocationProductEntity>>() {
        }.getType();
        return new Gson().fromJson(productsAtStop, productType);
    }

    @Override
    public String extId() {
        return extId;
    }

    @Override
    public Integer weight() {
        return weight;
    }

    @Override
    public Integer products() {
        return products;
    }

    @Override
    public Boolean meta() {
        return meta;
    }

    @Override
    public CoordLocationIcon icon() {
        // Parsed fresh on every call; returns null when no icon was stored, as for type "UNKNOWN".
        return new Gson().fromJson(icon, DbCoordLocationIconEntity.class);
    }

    @Override
    public String type() {
        return type;
    }
}
