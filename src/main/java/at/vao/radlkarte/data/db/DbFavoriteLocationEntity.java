/*
 * Stores a favorite location, either a stop or a POI, as a flat record of simple fields. Nested
 * data is packed into JSON strings: the stop's product list goes into productsAtStop, and the POI
 * icon goes into icon. The two public data constructors both chain to a private constructor that
 * sets the shared fields, the isStop flag and the creation timestamp. The interface getters
 * productsAtStop() and icon() parse that JSON back into the concrete Db entity classes on every
 * call, so each call returns a new object. The no-argument constructor and the setters let a
 * record be rebuilt field by field.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbFavoriteLocationEntity implements Location {

    private String id;
    private String name;
    private Double longitude;
    private Double latitude;
    private Long distance;
    private String productsAtStop;
    private boolean isStop;
    private String extId;
    private Integer weight;
    private Integer products;
    private Boolean meta;
    private String type;
    private String icon;
    /**
     * Creation time in epoch milliseconds, set by the private constructor and replaceable through
     * setTimestamp.
     */
    private long timestamp;

    public DbFavoriteLocationEntity() {
        // empty
    }

    /**
     * Shared by both public data constructors; isStop records which of them was used, true for the
     * stop form and false for the POI form.
     */
    private DbFavoriteLocationEntity(String id, String name, Double latitude, Double longitude, Long distance,
                                     boolean isStop) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.isStop = isStop;
        // Set here, so a record built through either data constructor is stamped with its creation
        // time, while the no-argument constructor leaves it at 0.
        this.timestamp = System.currentTimeMillis();
    }

    // StopLocation
    public DbFavoriteLocationEntity(String id, String name, Double latitude, Double longitude, Long distance,
                              List<StopLocationProduct> productsAtStop, String extId, Integer weight, Integer products,
                              Boolean meta) {
        this(id, name, latitude, longitude, distance, true);

        // Each product is copied into a DbStopLocationProductEntity so Gson writes a concrete
        // class; an empty list is stored as "[]", and a null list throws a NullPointerException in
        // the loop.
        List<DbStopLocationProductEntity> dbProductsAtStop = new ArrayList<>();
        for (StopLocationProduct locationProduct : productsAtStop) {
            dbProductsAtStop.add(new DbStopLocationProductEntity(
                    locationProduct.name(), locationProduct.lineId(), locationProduct.catCode()));
        }
        // The stop's products are kept as one JSON string, not a nested collection, and
        // productsAtStop() parses this string back.
        this.productsAtStop = new Gson().toJson(dbProductsAtStop);

        this.extId = extId;
        this.weight = weight;
        this.products = products;
        this.meta = meta;

    }

    // Poi
    public DbFavoriteLocationEntity(String id, String name, Double latitude, Double longitude, Long distance,
                              CoordLocationIcon icon, String type) {
        // The POI form leaves extId, weight, products, meta and productsAtStop unset.
        this(id, name, latitude, longitude, distance, false);

        this.type = type;

        // Calling equals on type throws if type is null. For "UNKNOWN" and "ROUTE", no icon is
        // stored and the icon argument is never read, so it may be null in those two cases only.
        if (type.equals("UNKNOWN") || type.equals("ROUTE")) {
            this.icon = null;
        } else {
            // Only the icon's type string is kept, wrapped in the small DbCoordLocationIconEntity
            // so it serializes as a JSON object.
            DbCoordLocationIconEntity dbIconData = new DbCoordLocationIconEntity(icon.type());
            this.icon = new Gson().toJson(dbIconData);
        }
    }

    public long getTimestamp() {
        return timestamp;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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
        // The JSON is parsed as a list of DbStopLocationProductEntity; for a POI, productsAtStop
        // was never set, and Gson returns null for null input.
        ArrayList<StopLocationProduct> retPro = new Gson().fromJson(productsAtStop, new TypeToken<ArrayList<DbStopLocationProductEntity>>(){}.getType());
        return retPro;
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
        // The stored icon JSON is parsed again on every call; when icon is null (as for "UNKNOWN"
        // and "ROUTE" types), Gson returns null.
        DbCoordLocationIconEntity tmpIcon = new Gson().fromJson(this.icon, DbCoordLocationIconEntity.class);
        return tmpIcon;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public boolean isValidPoi() {
        return false;
    }

    @Override
    public Map<String, String> locationNotes() {
        return null;
    }
}
