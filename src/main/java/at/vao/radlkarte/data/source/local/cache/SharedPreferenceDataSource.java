/*
 * Stores route filter settings, route options, dialog-shown flags and a notification flag in the
 * app's default SharedPreferences and rebuilds them as RouteFilterEntity and RouteOptionEntity
 * objects. Save methods write their keys with apply(), so later reads in the process see the new
 * values at once while the disk write runs in the background. Number sets are stored as string
 * sets and parsed back into sorted TreeSets, and an empty stored set falls back to a two-value
 * default range. getRoutesFilter and getRouteOptions read the saved state, while getDefaultFilter
 * and getDefaultRouteOptions ignore it.
 */
package at.vao.radlkarte.data.source.local.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.preference.PreferenceManager;

import at.vao.radlkarte.common.ExtensionsKt;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.data.source.ExplainationSource;
import at.vao.radlkarte.data.source.FilterDataSource;
import at.vao.radlkarte.data.source.NotificationDataSource;
import at.vao.radlkarte.data.source.RouteOptionDataSource;
import at.vao.radlkarte.data.source.TypeSelectionDataSource;
import at.vao.radlkarte.data.source.remote.notification.NotificationMessageEntity;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteOptions;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class SharedPreferenceDataSource
        implements TypeSelectionDataSource, FilterDataSource, RouteOptionDataSource,
            ExplainationSource, NotificationDataSource {

    /**
     * Default preferences of the given context; all keys below are read and written here.
     */
    private final SharedPreferences sharedPreferences;

    public SharedPreferenceDataSource(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /* *****************************************************
     *  TypeSelectionDataSource
     */

    @Override
    public void saveSelectedBicycleType(Set<String> bicycleTypes) {
        // An empty set is stored as given; selectedBicycleTypes later reads it back as all four
        // default types.
        sharedPreferences.edit()
                .putStringSet(KEY_BICYCLE_TYPES, bicycleTypes)
                .apply();
    }

    @Override
    public void saveSelectedMountainBikeDifficulties(Set<String> mountainBikeDifficulties) {
        sharedPreferences.edit()
                .putStringSet(KEY_MOUNTAINBIKE_DIFFICULTIES, mountainBikeDifficulties)
                .apply();
    }

    @Override
    public void saveSelectedSingleTrailDifficulties(Set<String> singleTrail) {
        sharedPreferences.edit()
                .putStringSet(KEY_SINGLE_TRAIL_DIFFICULTIES, singleTrail)
                .apply();
    }

    /* *****************************************************
     *  FilterDataSource
     */

    @Override
    public void saveSelectedDrivingTimeFilter(Set<Float> drivingTime) {
        // Floats are stored as String.valueOf text and parsed back with Float.valueOf in
        // selectedDrivingTimeFilter, so 1.5 round-trips as "1.5".
        Set<String> drivingTimeToString = new HashSet<>();
        for (Float value : drivingTime) {
            drivingTimeToString.add(String.valueOf(value));
        }

        sharedPreferences.edit()
                .putStringSet(KEY_DRIVING_TIME_FILTER, drivingTimeToString)
                .apply();
    }

    @Override
    public void saveSelectedDistanceFilter(Set<Integer> distance) {
        Set<String> distanceToString = new HashSet<>();
        for (Integer value : distance) {
            distanceToString.add(String.valueOf(value));
        }

        sharedPreferences.edit()
                .putStringSet(KEY_DISTANCE_FILTER, distanceToString)
                .apply();
    }

    @Override
    public void saveSelectedAltitudeUphillFilter(Set<Integer> altitudeUphill) {
        Set<String> altitudeToString = new HashSet<>();
        for (Integer value : altitudeUphill) {
            altitudeToString.add(String.valueOf(value));
        }

        sharedPreferences.edit()
                .putStringSet(KEY_ALTITUDE_UPHILL_FILTER, altitudeToString)
                .apply();
    }

    @Override
    public void saveSelectedDistanceToRouteFilter(Integer distanceToRoute) {
        // putInt unboxes distanceToRoute, so a null argument fails with a NullPointerException.
        sharedPreferences.edit()
                .putInt(KEY_DISTANCE_TO_ROUTE_FILTER, distanceToRoute)
                .apply();
    }

    /**
     * Reads each number set once and derives its min and max flags from that same set against the
     * default bounds, so the flags match the set the entity receives. Distance to route falls back
     * to 5 when it was never saved.
     */
    @Override
    public RouteFilter getRoutesFilter() {

        Set<Float> drivingTime = selectedDrivingTimeFilter();
        Set<Integer> distance = selectedDistanceFilter();
        Set<Integer> altitudeUphill = selectedAltitudeUphillFilter();
        return new RouteFilterEntity(selectedBicycleTypes(),
                selectedMountainBikeDifficulties(), selectedSingleTrailDifficulties(),
                drivingTime, ExtensionsKt.hasMin(drivingTime, DEFAULT_DRIVING_MIN),
                ExtensionsKt.hasMax(drivingTime, DEFAULT_DRIVING_MAX),
                distance, ExtensionsKt.hasMin(distance, DEFAULT_DISTANCE_MIN),
                ExtensionsKt.hasMax(distance, DEFAULT_DISTANCE_MAX),
                altitudeUphill, ExtensionsKt.hasMin(altitudeUphill, DEFAULT_ALTITUDE_MIN),
                ExtensionsKt.hasMax(altitudeUphill, DEFAULT_ALTITUDE_MAX),
                sharedPreferences.getInt(KEY_DISTANCE_TO_ROUTE_FILTER, DEFAULT_DISTANCE_TO_ROUTE));
    }

    /**
     * Ignores stored values: all four bike types, all three difficulties, ranges {0, 7}, {0, 50}
     * and {0, 1500} with every min/max flag true, and distance to route 5.
     */
    @Override
    public RouteFilter getDefaultFilter() {
        return new RouteFilterEntity(
                defaultBicycleTypes(),
                defaultDifficulties(), defaultDifficulties(),
                defaultDrivingTimeSet(), true, true,
                defaultDistanceSet(), true, true,
                defaultAltitudeUphillSet(), true, true,
                DEFAULT_DISTANCE_TO_ROUTE);
    }

    /* **********************************************************************
     * Bicycle Types.
     */

    private Set<String> selectedBicycleTypes() {
        // Reads with an empty default, so a key that was never saved and one saved as empty both
        // become all four bike types.
        Set<String> selected = sharedPreferences
                .getStringSet(KEY_BICYCLE_TYPES, new HashSet<String>());

        if (selected.isEmpty()) {
            selected = defaultBicycleTypes();
        }
        return selected;
    }

    private Set<String> defaultBicycleTypes() {
        Set<String> defaults = new HashSet<>();

        defaults.add("cycling");
        defaults.add("roadbike");
        defaults.add("mountainbike");
        defaults.add("singletrail");
        return defaults;
    }

    /* **********************************************************************
     * MountainBike Difficulties.
     */

    private Set<String> selectedMountainBikeDifficulties() {
        // Falls back to all three difficulties only when the stored bike type set is empty or
        // absent; otherwise it returns the stored difficulty set, even if that set is empty.
        String bikeTypeKey = KEY_BICYCLE_TYPES;
        Set<String> selected = sharedPreferences.getStringSet(bikeTypeKey, new HashSet<String>());
        if (selected.isEmpty()) {
            return defaultDifficulties();
        }

        return sharedPreferences.getStringSet(KEY_MOUNTAINBIKE_DIFFICULTIES, new HashSet<String>());
    }

    /* **********************************************************************
     * Single Trail Difficulties.
     */

    private Set<String> selectedSingleTrailDifficulties() {
        // Same rule as the mountainbike method, reading the single trail key.
        String bikeTypeKey = KEY_BICYCLE_TYPES;
        Set<String> selected = sharedPreferences.getStringSet(bikeTypeKey, new HashSet<String>());
        if (selected.isEmpty()) {
            return defaultDifficulties();
        }

        return sharedPreferences.getStringSet(KEY_SINGLE_TRAIL_DIFFICULTIES, new HashSet<String>());
    }

    /* **********************************************************************
     * Default Difficulties.
     */

    private Set<String> defaultDifficulties() {
        Set<String> defaults = new HashSet<>();

        defaults.add("easy");
        defaults.add("medium");
        defaults.add("hard");
        return defaults;
    }

    /* **********************************************************************
     * Driving Time.
     */

    private Set<Float> selectedDrivingTimeFilter() {
        // An absent or empty stored set yields the default {0.0, 7.0}. Otherwise each string is
        // parsed with Float.valueOf, which throws NumberFormatException on a malformed entry. The
        // TreeSet returns the values in ascending order.
        Set<String> selected = sharedPreferences.getStringSet(KEY_DRIVING_TIME_FILTER, new HashSet<String>());
        if (selected == null) {
            return defaultDrivingTimeSet();
        }

        selected = sharedPreferences.getStringSet(KEY_DRIVING_TIME_FILTER, new HashSet<String>());

        Set<Float> drivingTime = new TreeSet<>();
        if (selected == null || selected.isEmpty()) {
            drivingTime.addAll(defaultDrivingTimeSet());
        } else {
            for (String value : selected) {
                drivingTime.add(Float.valueOf(value));
            }
        }

        return drivingTime;
    }

    private Set<Float> defaultDrivingTimeSet() {
        // Two-element sorted range; getRoutesFilter checks the selected set against these same
        // bounds.
        Set<Float> drivingTime = new TreeSet<>();
        drivingTime.add(DEFAULT_DRIVING_MIN);
        drivingTime.add(DEFAULT_DRIVING_MAX);

        return drivingTime;
    }

    /* **********************************************************************
     * Distance.
     */

    private Set<Integer> selectedDistanceFilter() {
        // Same scheme as driving time, parsed with Integer.valueOf, with the default {0, 50}.
        Set<String> selected = sharedPreferences.getStringSet(KEY_DISTANCE_FILTER, new HashSet<String>());
        if (selected == null) {
            return defaultDistanceSet();
        }

        selected = sharedPreferences.getStringSet(KEY_DISTANCE_FILTER, new HashSet<String>());

        Set<Integer> distance = new TreeSet<>();
        if (selected == null || selected.isEmpty()) {
            distance.addAll(defaultDistanceSet());
        } else {
            for (String value : selected) {
                distance.add(Integer.valueOf(value));
            }
        }

        return distance;
    }

    private Set<Integer> defaultDistanceSet() {
        Set<Integer> distance = new TreeSet<>();
        distance.add(DEFAULT_DISTANCE_MIN);
        distance.add(DEFAULT_DISTANCE_MAX);

        return distance;
    }

    /* **********************************************************************
     * Altitude.
     */

    private Set<Integer> selectedAltitudeUphillFilter() {
        // Same scheme as driving time, parsed with Integer.valueOf, with the default {0, 1500}.
        Set<String> selected = sharedPreferences
                .getStringSet(KEY_ALTITUDE_UPHILL_FILTER, new HashSet<String>());
        if (selected == null) {
            return defaultAltitudeUphillSet();
        }

        selected = sharedPreferences.getStringSet(KEY_ALTITUDE_UPHILL_FILTER, new HashSet<String>());

        Set<Integer> altitudeUphill = new TreeSet<>();
        if (selected == null || selected.isEmpty()) {
            altitudeUphill.addAll(defaultAltitudeUphillSet());
        } else {
            for (String value : selected) {
                altitudeUphill.add(Integer.valueOf(value));
            }
        }

        return altitudeUphill;
    }

    private Set<Integer> defaultAltitudeUphillSet() {
        Set<Integer> altitudeUphill = new TreeSet<>();
        altitudeUphill.add(DEFAULT_ALTITUDE_MIN);
        altitudeUphill.add(DEFAULT_ALTITUDE_MAX);

        return altitudeUphill;
    }

    /**
     * "speech_output" and "battery_saving" become the two booleans, and every other value is
     * appended followed by a comma. E.g. "bike_speed_normal", "speech_output",
     * "bike_preferbikeroute" store "bike_speed_normal,bike_preferbikeroute" with speech true and
     * battery false. An empty array stores an empty string, which getSelectedTotalMeta reads back
     * as the default.
     */
    @Override
    public void saveSelectedTotalMetaValues(SparseArray<String> totalMetaValues) {

        StringBuilder totalMetaString = new StringBuilder();

        boolean speechOutputEnabled  = false;
        boolean batterySavingEnabled = false;

        if (totalMetaValues.size() > 0) {
            for (int i = 0; i < totalMetaValues.size(); i++) {
                if (totalMetaValues.valueAt(i).equals("speech_output")) {
                    speechOutputEnabled = true;
                } else if (totalMetaValues.valueAt(i).equals("battery_saving")) {
                    batterySavingEnabled = true;
                } else {
                    totalMetaString.append(totalMetaValues.valueAt(i));
                    totalMetaString.append(",");
                }
            }
            // The guard is needed because the string stays empty when only flag values were
            // selected.
            if (totalMetaString.length() > 0) {
                totalMetaString.deleteCharAt(totalMetaString.length() - 1); // remove last ','
            }
        }

        // All three keys go into one editor and are applied together.
        sharedPreferences.edit()
                .putString(KEY_ROUTE_OPTIONS_TOTAL_META, totalMetaString.toString())
                .putBoolean(KEY_ROUTE_OPTIONS_SPEECH_OUTPUT, speechOutputEnabled)
                .putBoolean(KEY_ROUTE_OPTIONS_BATTERY_SAVING, batterySavingEnabled)
                .apply();
    }

    @Override
    public RouteOptions getRouteOptions() {
        // Both flags default to true when they were never saved.
        return new RouteOptionEntity(getSelectedTotalMeta(),
                sharedPreferences.getBoolean(KEY_ROUTE_OPTIONS_SPEECH_OUTPUT, true),
                sharedPreferences.getBoolean(KEY_ROUTE_OPTIONS_BATTERY_SAVING, true)
        );
    }

    private String getSelectedTotalMeta() {
        // A string that was never saved (null) and an empty string both fall back to the default
        // option string.
        String selected = sharedPreferences.getString(KEY_ROUTE_OPTIONS_TOTAL_META, null);
        if (TextUtils.isEmpty(selected)) {
            return defaultTotalMeta();
        } else {
            return selected;
        }
    }

    @Override
    public RouteOptions getDefaultRouteOptions() {
        return new RouteOptionEntity(defaultTotalMeta(), true, true);
    }

    /**
     * Used both as the fallback for a missing or empty value and by getDefaultRouteOptions.
     */
    private String defaultTotalMeta() {
        return "bike_speed_normal,bike_preferbikeroute";
    }

    /* **********************************************************************
     * Changed Driving Direction Explanation.
     */

    @Override
    public boolean needToShowExplainChangeDirectionDialog() {
        // Defaults to true, so the dialog stays due until changeDirectionExplanationShown stores
        // false.
        return sharedPreferences.getBoolean(KEY_PREDEFINED_ROUTE_SHOW_DIRECTION_DIALOG, true);
    }

    @Override
    public void changeDirectionExplanationShown() {
        // Writes false only while the flag is still true; nothing in this class sets it back to
        // true.
        if (needToShowExplainChangeDirectionDialog()) {
            sharedPreferences.edit()
                    .putBoolean(KEY_PREDEFINED_ROUTE_SHOW_DIRECTION_DIALOG, false)
                    .apply();
        }
    }

    /* **********************************************************************
     * Offline Map Explanation.
     */

    @Override
    public boolean needToShowExplainOfflineDialog() {
        return sharedPreferences.getBoolean(KEY_OFFLINE_SHOW_MAP_DIALOG, true);
    }

    @Override
    public void changeOfflineExplanationShown() {
        // Same one-way switch as the direction dialog, on the offline map key.
        if (needToShowExplainOfflineDialog()) {
            sharedPreferences.edit()
                    .putBoolean(KEY_OFFLINE_SHOW_MAP_DIALOG, false)
                    .apply();
        }
    }

    @Override
    public void getNotificationMessage(RadlkarteRepository.OnResult<NotificationMessageEntity> result) {
        // Always throws; of NotificationDataSource, this class handles only the check flag
        // methods.
        throw new UnsupportedOperationException("method getNotificationMessage is not handled by SharedPreferenceDataSource");
    }

    @Override
    public boolean needToCheckNotificationMessage() {
        // Returns true only when checkIfDateIsNotInTimeFrame is false and the displayed flag is
        // unset. When the helper is true and the flag is set, the flag is cleared, so the message
        // can be due again once the helper turns false.
        boolean alreadyDisplayed = sharedPreferences.getBoolean(KEY_NOTIFICATION_ALREADY_DISPLAYED_FOR_THIS_PERIOD, false);

        if (checkIfDateIsNotInTimeFrame() || alreadyDisplayed) {

            if (checkIfDateIsNotInTimeFrame() && alreadyDisplayed) {
                sharedPreferences.edit()
                        .putBoolean(KEY_NOTIFICATION_ALREADY_DISPLAYED_FOR_THIS_PERIOD, false)
                        .apply();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Calendar months are zero-based, so 10 is November and 2 is March. The result is true when
     * now lies after March 31 and before November 1 of the current year, both at the current time
     * of day. E.g. June 15 gives true, while December 5 and January 10 give false.
     */
    private boolean checkIfDateIsNotInTimeFrame() {
        Calendar dateStart = Calendar.getInstance();
        dateStart.set(Calendar.MONTH, 10);
        dateStart.set(Calendar.DAY_OF_MONTH, 1);

        Calendar dateEnd = Calendar.getInstance();
        dateEnd.set(Calendar.MONTH, 2);
        dateEnd.set(Calendar.DAY_OF_MONTH, 31);

        Date now = new Date();

        return now.before(dateStart.getTime()) && now.after(dateEnd.getTime());
    }

    @Override
    public void notificationMessageChecked() {
        // Sets the flag that makes needToCheckNotificationMessage return false until the flag is
        // cleared.
        sharedPreferences.edit()
                .putBoolean(KEY_NOTIFICATION_ALREADY_DISPLAYED_FOR_THIS_PERIOD, true)
                .apply();
    }

    /* **********************************************************************
     * KEY.
     */

    private static final String KEY_NOTIFICATION_ALREADY_DISPLAYED_FOR_THIS_PERIOD =
            "key_notification_already_displayed_for_this_period";

    /**
     * Saved values are found only under these exact strings; renaming a key leaves earlier saved
     * data unread.
     */
    private static final String KEY_BICYCLE_TYPES = "key-BicycleTypes";
    private static final String KEY_MOUNTAINBIKE_DIFFICULTIES = "key-MountainbikeDifficulties";
    private static final String KEY_SINGLE_TRAIL_DIFFICULTIES = "key-SingleTrailDifficulties";
    private static final String KEY_DRIVING_TIME_FILTER = "key-drivingTimeFilter";
    private static final String KEY_DISTANCE_FILTER = "key-distanceFilter";
    private static final String KEY_ALTITUDE_UPHILL_FILTER = "key-altitudeUphillFilter";
    private static final String KEY_DISTANCE_TO_ROUTE_FILTER = "key-distanceToRouteFilter";
    private static final String KEY_ROUTE_OPTIONS_TOTAL_META = "key-routeOptionsTotalMeta";
    private static final String KEY_ROUTE_OPTIONS_SPEECH_OUTPUT = "key-routeOptionsSpeechOutput";
    private static final String KEY_ROUTE_OPTIONS_BATTERY_SAVING = "key-routeOptionsBatterySaving";
    private static final String KEY_PREDEFINED_ROUTE_SHOW_DIRECTION_DIALOG = "key-showDirectionDialog";

    private static final String KEY_OFFLINE_SHOW_MAP_DIALOG = "key-showOfflineMapDialog";

    /* **********************************************************************
     * Default.
     */

    private static final float DEFAULT_DRIVING_MIN = 0.f;
    /**
     * These bounds form the default driving time range and are also passed to ExtensionsKt.hasMin
     * and hasMax in getRoutesFilter.
     */
    private static final float DEFAULT_DRIVING_MAX = 7.f;

    private static final int DEFAULT_DISTANCE_MIN = 0;
    private static final int DEFAULT_DISTANCE_MAX = 50;

    private static final int DEFAULT_ALTITUDE_MIN = 0;
    private static final int DEFAULT_ALTITUDE_MAX = 1500;

    /**
     * Distance to route used when none is saved and in the default filter.
     */
    private static final int DEFAULT_DISTANCE_TO_ROUTE = 5;
}
