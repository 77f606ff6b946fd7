/*
 * Serializable property set of a route: identifiers, positions, localized names and descriptions,
 * images, timing, validity, climb and length figures, difficulty, surface and flags. Category,
 * Difficulty and Surface are SOURCE-retention annotations, so they only drive lint checks. Apart
 * from the deprecated title setter, the download date and size are the only values that can be
 * set.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface RouteProperty extends Serializable {

    /**
     * Category codes are numeric strings; NO_BIKES_ALLOWED is -1 and UNKNONW is 9999, which are
     * the same sentinel numbers that Difficulty uses as ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Category.BIKE_ROUTE, Category.ROADBIKE_ROUTE, Category.ROADBIKE_AND_BIKE_ROUTE, Category.MOUNTAINBIKE_ROUTE,
            Category.SINGLETRAIL_ROUTE, Category.NO_BIKES_ALLOWED, Category.UNKNONW})
    @interface Category {
        String BIKE_ROUTE = "5019";
        String ROADBIKE_ROUTE = "5022";
        String ROADBIKE_AND_BIKE_ROUTE = "5999";
        String MOUNTAINBIKE_ROUTE = "5020";
        String SINGLETRAIL_ROUTE = "5021";
        String NO_BIKES_ALLOWED = "-1";
        String UNKNONW = "9999";
    }

    /**
     * Mountainbike levels use 10 to 12 and singletrail levels use 13 to 15, so the two kinds never
     * overlap; NO_DIFFICULTY is 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Difficulty.NO_BIKES_ALLOWED, Difficulty.NO_DIFFICULTY, Difficulty.UNKNOWN, Difficulty.MOUNTAINBIKE_EASY,
            Difficulty.MOUNTAINBIKE_MEDIUM, Difficulty.MOUNTAINBIKE_HARD,Difficulty.SINGLETRAIL_EASY, Difficulty.SINGLETRAIL_MEDIUM, Difficulty.SINGLETRAIL_HARD})
    @interface Difficulty {

        int NO_BIKES_ALLOWED = -1;
        int NO_DIFFICULTY = 0;
        int UNKNOWN = 9999;
        int MOUNTAINBIKE_EASY = 10;
        int MOUNTAINBIKE_MEDIUM = 11;
        int MOUNTAINBIKE_HARD = 12;
        int SINGLETRAIL_EASY = 13;
        int SINGLETRAIL_MEDIUM = 14;
        int SINGLETRAIL_HARD = 15;

    }

    /**
     * Surface codes are not consecutive (3, 4, 6, 8), and UNKNOWN shares the value 9999 with the
     * other unknown sentinels.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Surface.UNKNOWN, Surface.GRAVEL, Surface.TERRAIN, Surface.ASPHALT, Surface.PAVEMENT})
    @interface Surface {

        int GRAVEL = 3;
        int ASPHALT = 4;
        int TERRAIN = 8;
        int PAVEMENT = 6;
        int UNKNOWN = 9999;

    }

    String routeId();

    int id();

    String type();

    int index();

    String number();

    LatLng centerPointGeomWkt();

    LatLng startPosition();

    LatLng endPosition();

    /**
     * Start and end names, like title and description, take a language string to pick which
     * localized text is returned.
     */
    String startName(String lang);

    String endName(String lang);

    String parentId();

    String objectId();

    String externalId();

    String vooId();

    String ownerId();

    String source();

    String routeType();

    int travelTime();

    String displayTravelTime();

    String validFrom();

    String validTo();

    String status();

    String lastChange();

    String description(String lang);

    String linkUrl();

    Double distMeter();

    List<String> imageTitles();

    List<String> imageUrls();

    List<String> imageCopyrights();

    String title(String lang);

    /**
     * Deprecated distance accessor; distMeter() and length() are the distance-like figures that
     * are not deprecated.
     */
    @Deprecated
    long getDistance();

    String category();

    int totalAscend();

    int totalDescend();

    double length();

    /**
     * Lint limits the returned value to the Difficulty constants, and surface() is limited to the
     * Surface constants in the same way.
     */
    @Difficulty int difficulty();

    @Surface int surface();

    boolean circuit();

    boolean oneway();

    void setDownloadDate(String downloadDate);

    String downloadDate();

    void setDownloadSize(long downloadSize);

    long downloadSize();

    @Deprecated void setTitle(String title);


}
