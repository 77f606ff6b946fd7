/*
 * Holds one route property as a plain bean for the local database layer, implementing
 * RouteProperty with German and English text in separate fields. It is filled in one of two ways:
 * through the setters after the no-argument constructor, or at once by the package-level copy
 * constructor. The copy constructor reads every value from another RouteProperty, including route
 * metadata such as status, number, route type and the circuit and oneway flags. The
 * language-dependent getters share one rule. "de" or "en" picks that field, and an empty or other
 * code follows the device locale, giving German only when the device language is German.
 */
package at.vao.radlkarte.data.db;

import android.text.TextUtils;

import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DbRoutePropertyEntity implements RouteProperty {
    private int id;
    private String type;
    private String externalID;
    private String ownerID;
    private String objectID;
    private String parentID;
    private int index;
    private String category;
    private String nameDe;
    private String nameEn;
    private String lastChange;
    private String source;
    private String descriptionHtmlDe;
    private String descriptionHtmlEn;
    private String linkUrl;
    private List<String> imageUrls;
    private List<String> imageCopyrights;
    private List<String> imageTitles;
    private String validityFrom;
    private String validityTo;
    private int difficulty;
    private double length;
    private int travelTime;
    private int elevUp;
    private int elevDown;
    private int surface;
    private LatLng startGeomWkt;
    private LatLng endGeomWkt;
    private String startNameDe;
    private String startNameEn;
    private String endNameDe;
    private String endNameEn;
    private long distance;
    private long downloadSize;
    private String downloadDate;
    /**
     * Of these route fields only vooId has a setter in this class. The copy constructor is the
     * only other place here that assigns them.
     */
    private String status;
    private LatLng centerGeomWkt;
    private String number;
    private String routeType;
    /**
     * Primitive flags, so they read false until the copy constructor sets them.
     */
    private boolean circuit;
    private boolean oneway;
    /**
     * A boxed Double, so a missing value can stay null. The copy constructor passes a null through
     * without unboxing it.
     */
    private Double distMeter;
    private String vooId;
    private String routeId;

    /**
     * Leaves every field at its default, with both flags false and all references null, ready to
     * be filled through the setters.
     */
    public DbRoutePropertyEntity() {

    }

    /**
     * package protected copy constructor
     */
    DbRoutePropertyEntity(RouteProperty routeProperty) {
        // Copies field by field. Unlike the route-graph entity there is no coordinate list to
        // rebuild, so no value is converted on the way.
        this.id = routeProperty.id();
        this.type = routeProperty.type();
        this.externalID = routeProperty.externalId();
        this.ownerID = routeProperty.ownerId();
        this.objectID = routeProperty.objectId();
        this.parentID = routeProperty.parentId();
        this.index = routeProperty.index();
        this.category = routeProperty.category();
        // Each language is requested with a fixed code. For a source that uses the same rule as
        // this class, the stored names therefore do not depend on the device language at copy
        // time.
        this.nameDe = routeProperty.title("de");
        this.nameEn = routeProperty.title("en");
        this.lastChange = routeProperty.lastChange();
        this.source = routeProperty.source();
        this.descriptionHtmlDe = routeProperty.description("de");
        this.descriptionHtmlEn = routeProperty.description("en");
        this.linkUrl = routeProperty.linkUrl();
        // Image lists are stored as the references the source returns, and no copy is made here.
        this.imageUrls = routeProperty.imageUrls();
        this.imageCopyrights = routeProperty.imageCopyrights();
        this.imageTitles = routeProperty.imageTitles();
        this.validityFrom = routeProperty.validFrom();
        this.validityTo = routeProperty.validTo();
        this.difficulty = routeProperty.difficulty();
        this.length = routeProperty.length();
        this.travelTime = routeProperty.travelTime();
        this.elevUp = routeProperty.totalAscend();
        this.elevDown = routeProperty.totalDescend();
        this.surface = routeProperty.surface();
        this.startGeomWkt = routeProperty.startPosition();
        this.endGeomWkt = routeProperty.endPosition();
        this.startNameDe = routeProperty.startName("de");
        this.startNameEn = routeProperty.startName("en");
        this.endNameDe = routeProperty.endName("de");
        this.endNameEn = routeProperty.endName("en");
        this.distance = routeProperty.getDistance();
        this.downloadSize = routeProperty.downloadSize();
        this.downloadDate = routeProperty.downloadDate();
        // Route metadata is taken from the source as is, so a null status, number, route type or
        // center point stays null in the copy.
        this.status = routeProperty.status();
        this.centerGeomWkt = routeProperty.centerPointGeomWkt();
        this.number = routeProperty.number();
        this.routeType = routeProperty.routeType();
        this.circuit = routeProperty.circuit();
        this.oneway = routeProperty.oneway();
        this.distMeter = routeProperty.distMeter();
        this.vooId = routeProperty.vooId();
        this.routeId = routeProperty.routeId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNameDe(String nameDe) {
        this.nameDe = nameDe;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setLastChange(String lastChange) {
        this.lastChange = lastChange;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDescriptionHtmlDe(String descriptionHtmlDe) {
        this.descriptionHtmlDe = descriptionHtmlDe;
    }

    public void setDescriptionHtmlEn(String descriptionHtmlEn) {
        this.descriptionHtmlEn = descriptionHtmlEn;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImageCopyrights(List<String> imageCopyrights) {
        this.imageCopyrights = imageCopyrights;
    }

    public void setImageTitles(List<String> imageTitles) {
        this.imageTitles = imageTitles;
    }

    public void setValidityFrom(String validityFrom) {
        this.validityFrom = validityFrom;
    }

    public void setValidityTo(String validityTo) {
        this.validityTo = validityTo;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    public void setElevUp(int elevUp) {
        this.elevUp = elevUp;
    }

    public void setElevDown(int elevDown) {
        this.elevDown = elevDown;
    }

    public void setSurface(int surface) {
        this.surface = surface;
    }

    public void setStartGeomWkt(LatLng startGeomWkt) {
        this.startGeomWkt = startGeomWkt;
    }

    public void setEndGeomWkt(LatLng endGeomWkt) {
        this.endGeomWkt = endGeomWkt;
    }

    public void setStartNameDe(String startNameDe) {
        this.startNameDe = startNameDe;
    }

    public void setStartNameEn(String startNameEn) {
        this.startNameEn = startNameEn;
    }

    public void setEndNameDe(String endNameDe) {
        this.endNameDe = endNameDe;
    }

    public void setEndNameEn(String endNameEn) {
        this.endNameEn = endNameEn;
    }

    /**
     * Replaces the value later returned by vooId(). No check is made on the argument, so null is
     * stored as given.
     */
    public void setVooId(String vooId) {
        this.vooId = vooId;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String externalId() {
        return externalID;
    }

    @Override
    public String ownerId() {
        return ownerID;
    }

    @Override
    public String objectId() {
        return objectID;
    }

    @Override
    public String parentId() {
        return parentID;
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public String category() {
        return category;
    }

    @Override
    public void setTitle(String title) {
        // Overwrites both language names with one string, so title() returns it for any code and
        // any device locale from then on.
        this.nameEn = title;
        this.nameDe = title;
    }

    @Override
    public String title(String languageCode) {
        // Null and "" both skip the switch, and so does any code other than "de" or "en". Example:
        // title("") or title("it") on a German device returns nameDe, while on an English or
        // French device both return nameEn.
        if (!TextUtils.isEmpty(languageCode)) switch (languageCode) {
            case "de": return nameDe;
            case "en": return nameEn;
        }

        if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) return nameDe;
        return nameEn;
    }

    @Override
    public String lastChange() {
        return lastChange;
    }

    @Override
    public String source() {
        return source;
    }

    @Override
    public String description(String languageCode) {
        // Uses the same rule as title(): the German HTML only for "de", or for an empty or unknown
        // code on a German device, and the English HTML otherwise.
        if (!TextUtils.isEmpty(languageCode)) switch (languageCode) {
            case "de": return descriptionHtmlDe;
            case "en": return descriptionHtmlEn;
        }

        if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) return descriptionHtmlDe;
        return descriptionHtmlEn;
    }

    @Override
    public String linkUrl() {
        return linkUrl;
    }

    @Override
    public List<String> imageUrls() {
        return imageUrls;
    }

    @Override
    public List<String> imageCopyrights() {
        return imageCopyrights;
    }

    @Override
    public List<String> imageTitles() {
        return imageTitles;
    }

    @Override
    public String validFrom() {
        return validityFrom;
    }

    @Override
    public String validTo() {
        return validityTo;
    }

    @Override
    public int difficulty() {
        return difficulty;
    }

    @Override
    public double length() {
        return length;
    }

    @Override
    public int travelTime() {
        return travelTime;
    }

    @Override
    public String displayTravelTime() {
        // Reads travelTime as minutes and prints hours with one decimal in the default locale.
        // Example: 150 gives 2.5, shown as "2.5 h"; 30 gives "0.5 h".
        double hours = (double) travelTime / 60;
        return new DecimalFormat("#0.0").format(hours) + " h";
    }

    @Override
    public int totalDescend() {
        return elevDown;
    }

    @Override
    public int totalAscend() {
        return elevUp;
    }

    @Override
    public int surface() {
        return surface;
    }

    @Override
    public LatLng startPosition() {
        return startGeomWkt;
    }

    @Override
    public LatLng endPosition() {
        return endGeomWkt;
    }

    @Override
    public String startName(String languageCode) {
        // Picks the start name by the same rule as title(), so an unknown code on a non-German
        // device yields startNameEn even when it is null.
        if (!TextUtils.isEmpty(languageCode)) switch (languageCode) {
            case "de": return startNameDe;
            case "en": return startNameEn;
        }
        if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) return startNameDe;
        return startNameEn;
    }

    @Override
    public String endName(String languageCode) {
        // Picks the end name the same way: "de" or "en" directly, and otherwise by the device
        // language.
        if (!TextUtils.isEmpty(languageCode)) switch (languageCode) {
            case "de": return endNameDe;
            case "en": return endNameEn;
        }
        if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) return endNameDe;
        return endNameEn;
    }

    @Override
    public long getDistance() {
        return distance;
    }

    /**
     * Not an interface method; besides this setter, only the copy constructor assigns distance in
     * this class.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    @Override
    public String downloadDate() {
        return downloadDate;
    }

    @Override
    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    @Override
    public long downloadSize() {
        return downloadSize;
    }

    /**
     * Stores the size as a long and stays 0 until this setter or the copy constructor assigns a
     * value.
     */
    @Override
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public LatLng centerPointGeomWkt() {
        // Returns the stored center point, which is null after the no-argument constructor or when
        // the source gave none.
        return centerGeomWkt;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public boolean circuit() {
        // Both flags come only from the copy constructor and are false otherwise.
        return circuit;
    }

    @Override
    public boolean oneway() {
        return oneway;
    }

    @Override
    public String routeType() {
        return routeType;
    }

    @Override
    public Double distMeter() {
        // May be null, so callers that unbox the result must check it first.
        return distMeter;
    }

    @Override
    public String vooId() {
        return vooId;
    }

    @Override
    public String routeId() {
        // Returns the value taken from the source in the copy constructor. It stays null on an
        // instance built with the no-argument constructor.
        return routeId;
    }
}
