/*
 * Holds one route feature as Gson reads it from the web feature service JSON and exposes it
 * through the RouteProperty interface. Most fields map to the JSON key in their @SerializedName
 * annotation and are returned unchanged by an accessor. The localised texts (title, description,
 * start name and end name) pick the German or English field by an explicit language code. When
 * that code is empty or neither de nor en, they fall back to the device language. Comma-separated
 * image fields are split into lists, WKT point geometries are parsed into LatLng, and the API
 * difficulty code is folded into three levels. The download date and size have no annotation and
 * can be set after parsing through their setters.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import android.text.TextUtils;

import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.google.gson.annotations.SerializedName;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RoutePropertyEntity implements RouteProperty {
    @SerializedName("id")
    private int id;
    @SerializedName("route_id")
    private String routeId;
    @SerializedName("type")
    private String type;
    @SerializedName("voo_id")
    private String vooId;
    @SerializedName("externalID")
    private String externalID;
    @SerializedName("ownerID")
    private String ownerID;
    @SerializedName("objectID")
    private String objectID;
    @SerializedName("parentID")
    private String parentID;
    @SerializedName("index")
    private int index;
    @SerializedName("category")
    private String category;
    @SerializedName("name_de")
    private String nameDe;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("lastChange")
    private String lastChange;
    @SerializedName("source")
    private String source;
    @SerializedName("descriptionHTML_de")
    private String descriptionHtmlDe;
    @SerializedName("descriptionHTML_en")
    private String descriptionHtmlEn;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("image_urls")
    private String imageUrls;
    @SerializedName("image_copyrights")
    private String imageCopyrights;
    @SerializedName("image_titles")
    private String imageTitles;
    @SerializedName("validityFrom")
    private String validityFrom;
    @SerializedName("validityTo")
    private String validityTo;
    @SerializedName("difficulty")
    private int difficulty;
    @SerializedName("length")
    private double length;
    @SerializedName("travel_time")
    private int travelTime;
    @SerializedName("elev_up")
    private int elevUp;
    @SerializedName("elev_down")
    private int elevDown;
    @SerializedName("surface")
    private int surface;
    @SerializedName("start_geom_wkt")
    private String startGeomWkt;
    @SerializedName("end_geom_wkt")
    private String endGeomWkt;
    @SerializedName("start_name_de")
    private String startNameDe;
    @SerializedName("start_name_en")
    private String startNameEn;
    @SerializedName("end_name_de")
    private String endNameDe;
    @SerializedName("end_name_en")
    private String endNameEn;
    @SerializedName("routeType")
    private String routeType;
    @SerializedName("oneway")
    private boolean oneway;
    @SerializedName("circuit")
    private boolean circuit;
    @SerializedName("number")
    private String number;
    @SerializedName("status")
    private String status;
    @SerializedName("centerpoint_geom_wkt")
    private String centerPointGeomWkt;
    /**
     * Boxed so that it stays null when the response has no dist_meter key, which happens whenever
     * getRoutesList is called without distance sorting, because only that property list asks for
     * dist_meter.
     */
    @SerializedName("dist_meter")
    private Double distMeter;

    private String downloadDate;
    private long downloadSize;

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

    /**
     * The language code must match de or en exactly and case-sensitively, so DE or de-AT fall
     * through to the device check. For example, title("fr") returns nameDe on a German device and
     * nameEn on any other. The isEmpty guard also keeps a null code away from the switch, which
     * would throw on null.
     */
    @Override
    public String title(String languageCode) {
        if ( !TextUtils.isEmpty(languageCode) ) {
            switch (languageCode) {
                case "de":
                    return nameDe;
                case "en":
                    return nameEn;
            }
        }
        // no language given or not matching, so fall back to the device locale
        Locale usedLocale = new Locale("de");
        // Compares only language codes rather than whole Locale objects, so a German device in any
        // country, such as de_AT or de_DE, counts as German.
        if ( Locale.getDefault().getLanguage().equals(usedLocale.getLanguage())) {
            return nameDe;
        } else {
            return nameEn;
        }
    }

    @Override
    @Deprecated
    public void setTitle(String title) {}

    @Override
    public String lastChange() {
        return lastChange;
    }

    @Override
    public String source() {
        return source;
    }

    /**
     * Uses the same language selection as title(), but the returned string is the raw HTML from
     * descriptionHTML_de or descriptionHTML_en.
     */
    @Override
    public String description(String languageCode) {
        if ( !TextUtils.isEmpty(languageCode) ) {
            switch (languageCode) {
                case "de":
                    return descriptionHtmlDe;
                case "en":
                    return descriptionHtmlEn;
            }
        }
        // no language given or not matching, so fall back to the device locale
        Locale usedLocale = new Locale("de");
        if ( Locale.getDefault().getLanguage().equals(usedLocale.getLanguage())) {
            return descriptionHtmlDe;
        } else {
            return descriptionHtmlEn;
        }
    }

    @Override
    public String linkUrl() {
        return linkUrl;
    }

    /**
     * Splits on commas without trimming and keeps only the entries containing _gross, _groß or
     * _big. For example, "a_klein.jpg,a_gross.jpg" yields [a_gross.jpg]. The result can therefore
     * be shorter than imageCopyrights() and imageTitles(), which split the same way but keep every
     * entry.
     */
    @Override
    public List<String> imageUrls() {
        List<String> allImageUrls = TextUtils.isEmpty(imageUrls) ? new ArrayList<>() : Arrays.asList(imageUrls.split(","));
        List<String> filteredImageUrls = new ArrayList<>();
        for(String url: allImageUrls) {
            if ( url.contains("_gross") || url.contains("_groß") || url.contains("_big")) {
                filteredImageUrls.add(url);
            }
        }
        return filteredImageUrls;
    }

    @Override
    public List<String> imageCopyrights() {
        // An empty or null field yields a new mutable empty list. Otherwise Arrays.asList returns
        // a fixed-size list backed by the split array, so add or remove on it throws.
        return TextUtils.isEmpty(imageCopyrights) ? new ArrayList<>() : Arrays.asList(imageCopyrights.split(","));
    }

    @Override
    public List<String> imageTitles() {
        return TextUtils.isEmpty(imageTitles) ? new ArrayList<>() : Arrays.asList(imageTitles.split(","));
    }

    @Override
    public String validFrom() {
        return validityFrom;
    }

    @Override
    public String validTo() {
        return validityTo;
    }

    /**
     * The codes 10–12 and 13–15 collapse onto the same three levels. Any other value returns -1,
     * including 0 when the JSON lacks difficulty.
     */
    @Override
    public int difficulty() {
        // maps the API difficulty codes to 0 (easy), 1 (medium), 2 (hard), -1 (unknown)
        switch ( difficulty ) {
            case 10:
            case 13:
                return 0;
            case 11:
            case 14:
                return 1;
            case 12:
            case 15:
                return 2;
        }
        return -1;
    }

    @Override
    public double length() {
        return length;
    }

    @Override
    @Deprecated
    public long getDistance() {
        return 0L;
    }

    @Override
    public int travelTime() {
        return travelTime;
    }

    /**
     * Treats travelTime as minutes: 135 gives 2 hours and 15 minutes, formatted as "02:15 h". A
     * travel time of 100 hours or more prints three hour digits.
     */
    @Override
    public String displayTravelTime() {
        int hours = travelTime / 60;
        int minutes = travelTime % 60;
        return String.format("%02d:%02d h", hours, minutes);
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
        return convertApiStringToLatLng(startGeomWkt);
    }

    @Override
    public LatLng endPosition() {
        return convertApiStringToLatLng(endGeomWkt);
    }

    /**
     * Expects WKT such as POINT(16.37 48.21). It takes the text between the first ( and the first
     * ), splits it on a single space, and reads the first number as longitude and the second as
     * latitude, so the example yields LatLng(48.21, 16.37). The string must contain both
     * parentheses and two numbers separated by one space. Null or empty input returns null.
     */
    private LatLng convertApiStringToLatLng(String apiString) {
        if ( TextUtils.isEmpty(apiString) ) {
            return null;
        }
        String coordinateString = apiString.substring(apiString.indexOf('(')+1, apiString.indexOf(')'));
        String[] coordinates = coordinateString.split(" ");
        return new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
    }

    /**
     * Applies the same language selection as title() to the start-name fields; endName below does
     * the same for the end-name fields.
     */
    @Override
    public String startName(String languageCode) {
        if ( !TextUtils.isEmpty(languageCode) ) {
            switch (languageCode) {
                case "de":
                    return startNameDe;
                case "en":
                    return startNameEn;
            }
        }
        // no language given or not matching, so fall back to the device locale
        Locale usedLocale = new Locale("de");
        if ( Locale.getDefault().getLanguage().equals(usedLocale.getLanguage())) {
            return startNameDe;
        } else {
            return startNameEn;
        }
    }

    @Override
    public String endName(String languageCode) {
        if ( !TextUtils.isEmpty(languageCode) ) {
            switch (languageCode) {
                case "de":
                    return endNameDe;
                case "en":
                    return endNameEn;
            }
        }
        // no language given or not matching, so fall back to the device locale
        Locale usedLocale = new Locale("de");
        if ( Locale.getDefault().getLanguage().equals(usedLocale.getLanguage())) {
            return endNameDe;
        } else {
            return endNameEn;
        }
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
        return this.downloadSize;
    }

    @Override
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Despite its name, returns the parsed point from centerpoint_geom_wkt rather than the WKT
     * text, or null when that text is absent.
     */
    @Override
    public LatLng centerPointGeomWkt() {
        return convertApiStringToLatLng(centerPointGeomWkt);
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

    /**
     * Null unless the route came from a distance-sorted getRoutesList request.
     */
    @Override
    public Double distMeter() {
        return distMeter;
    }

    @Override
    public String vooId() {
        return vooId;
    }

    @Override
    public String routeId() {
        return routeId;
    }
}
