/*
 * Holds one route-graph property as a plain bean for the local database layer, implementing
 * RouteGraphProperty with German and English text kept in separate fields. An instance is filled
 * in one of two ways: field by field through the setters after the no-argument constructor, or in
 * one step by the package-level copy constructor, which reads every value from another
 * RouteGraphProperty. All language-dependent getters follow one rule. An explicit "de" or "en"
 * picks that field, and an empty or other code falls back to the device locale. Coordinates are
 * stored as CoordinateEntity objects and handed out as a new list on each read.
 */
package at.vao.radlkarte.data.db;

import android.text.TextUtils;

import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DbRouteGraphPropertyEntity implements RouteGraphProperty {
    /**
     * Kept as concrete CoordinateEntity objects, so each stored point is independent of the
     * Coordinate it was built from. It stays null after the no-argument constructor until
     * setCoordinates runs.
     */
    private List<CoordinateEntity> coordinates;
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
    /**
     * Length is a double while distance below is a long; the two are filled and read separately
     * and never converted into each other here.
     */
    private double length;
    private int travelTime;
    private int elevUp;
    private int elevDown;
    private int surface;
    /**
     * Start and end points are held as LatLng objects, and the position getters return these same
     * references.
     */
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
     * Leaves every field at its default: null references and zero numbers. Callers fill it through
     * the setters, and coordinates() needs setCoordinates to have run first.
     */
    public DbRouteGraphPropertyEntity() {

    }

    /**
     * package protected copy constructor
     */
    DbRouteGraphPropertyEntity(RouteGraphProperty routeGraphProperty) {
        // Rebuilds each point from its six accessor values instead of keeping the source's
        // objects, so this entity owns its own coordinate list and point instances.
        List<CoordinateEntity> coordinates = new ArrayList<>();
        for (Coordinate c : routeGraphProperty.coordinates()) {
            coordinates.add(new CoordinateEntity(c.id(), c.latitude(), c.longitude(), c.seaLevel(), c.currentAscend(), c.distance()));
        }
        this.coordinates = coordinates;
        this.id = routeGraphProperty.id();
        this.type = routeGraphProperty.type();
        this.externalID = routeGraphProperty.externalId();
        this.ownerID = routeGraphProperty.ownerId();
        this.objectID = routeGraphProperty.objectId();
        this.parentID = routeGraphProperty.parentId();
        this.index = routeGraphProperty.index();
        this.category = routeGraphProperty.category();
        // Each language is requested with a fixed code. For a source that uses the same rule as
        // this class, the stored names therefore do not depend on the device language at copy
        // time.
        this.nameDe = routeGraphProperty.title("de");
        this.nameEn = routeGraphProperty.title("en");
        this.lastChange = routeGraphProperty.lastChange();
        this.source = routeGraphProperty.source();
        this.descriptionHtmlDe = routeGraphProperty.description("de");
        this.descriptionHtmlEn = routeGraphProperty.description("en");
        this.linkUrl = routeGraphProperty.linkUrl();
        // The image lists are stored as the references the source returns. Nothing here copies
        // them, so both objects may end up sharing one list.
        this.imageUrls = routeGraphProperty.imageUrls();
        this.imageCopyrights = routeGraphProperty.imageCopyrights();
        this.imageTitles = routeGraphProperty.imageTitles();
        this.validityFrom = routeGraphProperty.validFrom();
        this.validityTo = routeGraphProperty.validTo();
        this.difficulty = routeGraphProperty.difficulty();
        this.length = routeGraphProperty.length();
        this.travelTime = routeGraphProperty.travelTime();
        this.elevUp = routeGraphProperty.totalAscend();
        this.elevDown = routeGraphProperty.totalDescend();
        this.surface = routeGraphProperty.surface();
        this.startGeomWkt = routeGraphProperty.startPosition();
        this.endGeomWkt = routeGraphProperty.endPosition();
        this.startNameDe = routeGraphProperty.startName("de");
        this.startNameEn = routeGraphProperty.startName("en");
        this.endNameDe = routeGraphProperty.endName("de");
        this.endNameEn = routeGraphProperty.endName("en");
        this.distance = routeGraphProperty.getDistance();
        this.downloadSize = routeGraphProperty.downloadSize();
        this.downloadDate = routeGraphProperty.downloadDate();
    }

    /**
     * Builds a fresh list and wraps each given point in a new CoordinateEntity, so later changes
     * to the caller's list do not reach this entity. A null argument throws when the loop starts,
     * and an empty list leaves an empty list.
     */
    public void setCoordinates(List<Coordinate> coordinates) {
        this.coordinates = new ArrayList<>();
        for (Coordinate c : coordinates) {
            this.coordinates.add(new CoordinateEntity(c));
        }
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

    @Override
    public List<Coordinate> coordinates() {
        // Returns a new list on each call, so callers can add or remove items without touching the
        // stored list; the point objects themselves are shared. Copying a null list throws, so an
        // instance built with the no-argument constructor needs setCoordinates before this is
        // called.
        return new ArrayList<>(coordinates);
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
    public String title(String languageCode) {
        // TextUtils.isEmpty treats null and "" alike, so both skip the switch. A code other than
        // "de" or "en" matches no case and falls through to the locale check. Example: title("fr")
        // on a device set to German returns nameDe, and on any other device language it returns
        // nameEn.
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
        // Uses the same selection rule as title(). Only "de" and "en" pick a field directly;
        // anything else follows the device language, with English as the result for every
        // non-German locale.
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
        // Treats travelTime as minutes and shows hours with one decimal, using the default
        // locale's decimal separator. Example: 95 gives 1.5833, printed as "1.6 h", or "1,6 h"
        // under a German locale; 0 gives "0.0 h".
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
        // Resolves like title(). It gives German when asked for "de", or when the code is empty or
        // unknown on a German device, and English otherwise.
        if (!TextUtils.isEmpty(languageCode)) switch (languageCode) {
            case "de": return startNameDe;
            case "en": return startNameEn;
        }

        if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) return startNameDe;
        return startNameEn;
    }

    @Override
    public String endName(String languageCode) {
        // Same rule again for the end name. For example, endName(null) on an English device
        // returns endNameEn even if only endNameDe was set, so the result can be null.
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
     * Not an interface method, unlike the download setters below. Besides this setter, the copy
     * constructor is the only place in this class that assigns distance.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    @Override
    public void setTitle(String title) {
        // Writes the same text into both language fields. Afterwards title() returns it for every
        // language code and device locale.
        this.nameEn = title;
        this.nameDe = title;
    }

    @Override
    public String downloadDate() {
        // Returned exactly as stored; the date string is never parsed or formatted in this class.
        return downloadDate;
    }

    @Override
    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    @Override
    public long downloadSize() {
        // Stays 0 until the copy constructor or setDownloadSize assigns a value.
        return downloadSize;
    }

    @Override
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public LatLng centerPointGeomWkt() {
        return null;
    }

    @Override
    public String routeType() {
        return null;
    }

    @Override
    public String routeId() {
        return null;
    }

    @Override
    public String status() {
        return null;
    }

    @Override
    public String number() {
        return null;
    }

    @Override
    public boolean circuit() {
        return false;
    }

    @Override
    public boolean oneway() {
        return false;
    }

    @Override
    public Double distMeter() {
        return null;
    }

    @Override
    public String vooId() {
        return null;
    }
}
