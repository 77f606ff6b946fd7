/*
 * Holds one set of route filter choices and turns it into filter strings through FilterHelper.
 * Each public string builder passes the stored sets through two converters: driving time values
 * are multiplied by 60 and rounded, and distance values are multiplied by 1000. The builders also
 * call getDifficultyList, which maps the easy/medium/hard choices of the selected bike types to
 * numeric codes. Bike types map to fixed type codes, and the road bike code is used only when the
 * has_road_bike resource is true. Fields are final and set once in the constructor.
 */
package at.vao.radlkarte.data.source.local.cache;

import android.location.Location;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FilterHelper;
import at.vao.radlkarte.domain.interfaces.RouteFilter;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RouteFilterEntity implements RouteFilter {

    /**
     * The methods below test this set for the strings "cycling", "roadbike", "mountainbike" and
     * "singletrail".
     */
    private final Set<String> bicycleTypes;
    /**
     * Holds "easy", "medium" and "hard" choices, read only when "mountainbike" is in bicycleTypes;
     * singleTrailDifficulties follows the same rule for "singletrail".
     */
    private final Set<String> mountainbikeDifficulties;
    private final Set<String> singleTrailDifficulties;
    /**
     * Each value is multiplied by 60 and rounded before it reaches FilterHelper; the two flags
     * after it are passed on unchanged next to the converted list.
     */
    private final Set<Float> drivingTime;
    private final boolean isDrivingTimeMin;
    private final boolean isDrivingTimeMax;
    /**
     * Each value is multiplied by 1000 before use, e.g. 50 becomes 50000.
     */
    private final Set<Integer> distance;
    private final boolean isDistanceMin;
    private final boolean isDistanceMax;
    private final Set<Integer> altitudeUphill;
    private final boolean isAltitudeMin;
    private final boolean isAltitudeMax;
    /**
     * Read by distanceFilter only when the caller asks for the setting distance; otherwise 200 is
     * used.
     */
    private final Integer distanceToRoute;

    /**
     * The sets are stored as given, not copied, so later changes to the caller's sets show through
     * in this object.
     */
    RouteFilterEntity(Set<String> bicycleTypes,
                  Set<String> mountainbikeDifficulties,
                  Set<String> singleTrailDifficulties,
                  Set<Float> drivingTime, boolean isDrivingTimeMin, boolean isDrivingTimeMax,
                  Set<Integer> distance, boolean isDistanceMin, boolean isDistanceMax,
                  Set<Integer> altitudeUphill, boolean isAltitudeMin, boolean isAltitudeMax,
                  Integer distanceToRoute) {

        this.bicycleTypes = bicycleTypes;
        this.mountainbikeDifficulties = mountainbikeDifficulties;
        this.singleTrailDifficulties = singleTrailDifficulties;
        this.drivingTime = drivingTime;
        this.isDrivingTimeMin = isDrivingTimeMin;
        this.isDrivingTimeMax = isDrivingTimeMax;
        this.distance = distance;
        this.isDistanceMin = isDistanceMin;
        this.isDistanceMax = isDistanceMax;
        this.altitudeUphill = altitudeUphill;
        this.isAltitudeMin = isAltitudeMin;
        this.isAltitudeMax = isAltitudeMax;
        this.distanceToRoute = distanceToRoute;
    }

    @Override
    public Set<String> bicycleTypes() {
        return bicycleTypes;
    }

    @Override
    public Set<String> mountainbikeDifficulties() {
        return mountainbikeDifficulties;
    }

    @Override
    public Set<String> singleTrailDifficulties() {
        return singleTrailDifficulties;
    }

    @Override
    public Set<Float> drivingTime() {
        return drivingTime;
    }

    @Override
    public Set<Integer> distance() {
        return distance;
    }

    @Override
    public Set<Integer> altitudeUphill() {
        return altitudeUphill;
    }

    @Override
    public Integer distanceToRoute() {
        return distanceToRoute;
    }

    /**
     * Chooses the FilterHelper call by listType. 4 and 5 send a single type code ("5020" or
     * "5021") with the difficulty list. 2 and 3 send "5019" or "5022" with no difficulties. Any
     * other value falls back to the nearby filter built from all selected bike types, which passes
     * null instead of externalId.
     */
    @Override

    public String toString(int listType, boolean loadMainRoute, String externalId) {

        switch (listType) {
            case 4:
                return FilterHelper.getFilter(Collections.singletonList(
                        "5020"),
                        getDifficultyList(),
                        drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                        distanceForFilter(), isDistanceMin, isDistanceMax,
                        new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax,
                        loadMainRoute, externalId);
            case 5:
                return FilterHelper.getFilter(Collections.singletonList(
                        "5021"),
                        getDifficultyList(),
                        drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                        distanceForFilter(), isDistanceMin, isDistanceMax,
                        new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax,
                        loadMainRoute, externalId);
            case 2:
                return FilterHelper.getFilter("5019",
                        drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                        distanceForFilter(), isDistanceMin, isDistanceMax,
                        new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax,
                        loadMainRoute, externalId);
            case 3:
                return FilterHelper.getFilter("5022",
                        drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                        distanceForFilter(), isDistanceMin, isDistanceMax,
                        new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax,
                        loadMainRoute, externalId);
            default:
                return getNearbyFilter(loadMainRoute);
        }
    }

    /**
     * With useSettingDistance the stored distanceToRoute is passed (5 when it came from the
     * defaults), else the fixed 200.
     */
    @Override
    public String distanceFilter(Location userLocation, boolean useSettingDistance) {
        return FilterHelper.getDistanceFilter(userLocation, useSettingDistance ? distanceToRoute : NON_SETTING_DISTANCE);
    }

    @Override
    public String distanceFilter(Location searchLocation, int distanceInKm) {
        return FilterHelper.getDistanceFilter(searchLocation, distanceInKm);
    }

    /**
     * Builds the same bike type and difficulty lists as getNearbyFilter, then asks FilterHelper
     * for a filter limited by the two corners.
     */
    @Override
    public String boundingBoxString(LatLng southWest, LatLng northEast) {

        List<String> bikeTypeList = new ArrayList<>();
        List<String> difficultyList = new ArrayList<>();

        if (bicycleTypes.contains("cycling")) {
            bikeTypeList.add("5019");
        }
        // The road bike code is added only when the app resource has_road_bike is true, even if
        // "roadbike" is selected.
        if (RadlkarteApplication.get().getResources().getBoolean(R.bool.has_road_bike) &&
                bicycleTypes.contains("roadbike")) {
            bikeTypeList.add("5022");
        }
        if (bicycleTypes.contains("mountainbike")) {
            bikeTypeList.add("5020");

            // getDifficultyList already covers both the mountainbike and the singletrail choices,
            // so it is added here in full.
            difficultyList.addAll(getDifficultyList());
        }
        if (bicycleTypes.contains("singletrail")) {
            bikeTypeList.add("5021");

            // The isEmpty guard prevents a second add, which would list every code twice. E.g.
            // types {mountainbike, singletrail}, mountainbike {easy} and single trail {hard} give
            // ["10", "15"] once.
            if (difficultyList.isEmpty()) {
                difficultyList.addAll(getDifficultyList());
            }
        }

        return FilterHelper.getBoundingBoxFilter(southWest, northEast, bikeTypeList, difficultyList,
                drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                distanceForFilter(), isDistanceMin, isDistanceMax,
                new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax);
    }

    /**
     * Returns null unless mountainbike or singletrail is selected; otherwise FilterHelper builds
     * the string from the difficulty codes, which may be an empty list.
     */
    @Override
    public String abNavigationDifficultyFilter() {
        String difficultyList = null;
        if (bicycleTypes.contains("singletrail") ||
                bicycleTypes.contains("mountainbike")) {
            difficultyList = FilterHelper.getRestDifficultyFilter(getDifficultyList());
        }
        return difficultyList;
    }

    /**
     * Multiplies each value by 60 and rounds, in the set's iteration order: 1.5 gives 90, and 0.33
     * gives 20 (19.8 rounded).
     */
    private List<Integer> drivingTimeForFilter() {

        List<Integer> timeList = new ArrayList<>();
        for (Float timeInHours : drivingTime) {
            timeList.add(Math.round(timeInHours * 60));
        }

        return timeList;
    }

    /**
     * Multiplies each value by 1000, e.g. 50 gives 50000; values above 2147483 overflow int.
     */
    private List<Integer> distanceForFilter() {

        List<Integer> distanceList = new ArrayList<>();
        for (Integer distanceInKiloMeter : distance) {
            distanceList.add(distanceInKiloMeter * 1000);
        }

        return distanceList;
    }

    /**
     * Used for every listType without its own case in toString.
     */
    private String getNearbyFilter(boolean loadMainRoute) {

        List<String> bikeTypeList = new ArrayList<>();
        List<String> difficultyList = new ArrayList<>();

        if (bicycleTypes.contains("cycling")) {
            bikeTypeList.add("5019");
        }
        if (RadlkarteApplication.get().getResources().getBoolean(R.bool.has_road_bike) &&
                bicycleTypes.contains("roadbike")) {
            bikeTypeList.add("5022");
        }
        if (bicycleTypes.contains("mountainbike")) {
            bikeTypeList.add("5020");

            difficultyList.addAll(getDifficultyList());
        }
        if (bicycleTypes.contains("singletrail")) {
            bikeTypeList.add("5021");

            if (difficultyList.isEmpty()) {
                difficultyList.addAll(getDifficultyList());
            }
        }

        return FilterHelper.getNearbyFilter(bikeTypeList, difficultyList,
                drivingTimeForFilter(), isDrivingTimeMin, isDrivingTimeMax,
                distanceForFilter(), isDistanceMin, isDistanceMax,
                new ArrayList<>(altitudeUphill()), isAltitudeMin, isAltitudeMax,
                loadMainRoute, null);
    }

    /**
     * Maps easy/medium/hard to 10/11/12 for mountainbike and to 13/14/15 for singletrail. Each
     * group is added only when its bike type is selected, as strings in that fixed order, so
     * mountainbike {easy, hard} alone yields ["10", "12"].
     */
    private List<String> getDifficultyList() {

        List<String> difficultyList = new ArrayList<>();

        if (bicycleTypes.contains("mountainbike")) {
            if (mountainbikeDifficulties.contains("easy")) {
                difficultyList.add(String.valueOf(10));
            }
            if (mountainbikeDifficulties.contains("medium")) {
                difficultyList.add(String.valueOf(11));
            }
            if (mountainbikeDifficulties.contains("hard")) {
                difficultyList.add(String.valueOf(12));
            }
        }
        if (bicycleTypes.contains("singletrail")) {
            if (singleTrailDifficulties.contains("easy")) {
                difficultyList.add(String.valueOf(13));
            }
            if (singleTrailDifficulties.contains("medium")) {
                difficultyList.add(String.valueOf(14));
            }
            if (singleTrailDifficulties.contains("hard")) {
                difficultyList.add(String.valueOf(15));
            }
        }

        return difficultyList;
    }

    /**
     * Search distance that distanceFilter passes when the setting distance is not used.
     */
    private static final int NON_SETTING_DISTANCE = 200;
}
