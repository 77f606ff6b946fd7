/*
 * Serializable set of route search criteria: distance to the route, bike types, difficulty sets,
 * driving time, distance and uphill ranges, and a navigation difficulty string. It also builds
 * query strings, either for a map bounding box given its south-west and north-east corners, or for
 * a distance around the current device location, and it can format itself as display text. The
 * nested string-defs list the bike type and difficulty strings that lint checks.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.StringDef;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public interface RouteFilter extends Serializable {

    Integer distanceToRoute();

    Set<String> bicycleTypes();

    Set<String> mountainbikeDifficulties();

    Set<String> singleTrailDifficulties();

    Set<Float> drivingTime();

    Set<Integer> distance();

    String abNavigationDifficultyFilter();

    Set<Integer> altitudeUphill();

    String boundingBoxString(LatLng mSouthWest, LatLng mNorthEast);

    String distanceFilter(android.location.Location actualLocation, boolean enabled);

    /**
     * Overload that takes an int for the last distance in place of the enabled flag used by the
     * variant above.
     */
    String distanceFilter(android.location.Location actualLocation, int lastWewLocationDistance);

    /**
     * CICYLING keeps this spelling in code, but its value is the plain string cycling.
     */
    @StringDef({Type.CICYLING, Type.ROADBIKE, Type.MOUNTAINBIKE, Type.SINGLETRAIL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        String CICYLING = "cycling";
        String ROADBIKE = "roadbike";
        String MOUNTAINBIKE = "mountainbike";
        String SINGLETRAIL = "singletrail";
    }

    @StringDef({Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD})
    @Retention(RetentionPolicy. SOURCE )
    @interface Difficulty {
        String EASY = "easy";
        String MEDIUM = "medium";
        String HARD = "hard";
    }

    /**
     * Formatting variant that takes a priority, a material-design switch and a title; it is
     * separate from Object.toString().
     */
    String toString(int priority, boolean useMaterialDesign, String title);
}
