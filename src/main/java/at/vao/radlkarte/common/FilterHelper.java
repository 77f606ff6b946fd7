/*
 * Builds text filter expressions for querying route features, using equality, BETWEEN and >= or <=
 * ranges, ilike name matching, BBOX and a distance string. The public builders join smaller
 * private pieces with " AND " and " OR ": range filters for travel time, length and elevation
 * gain, category filters (optionally split by difficulty), and route-type groups drawn from either
 * the main list or the variant list. Every member is static and no state is shared between calls.
 * Brackets are added around OR groups wherever the group is ANDed with other terms, because AND
 * binds more tightly than OR.
 */
package at.vao.radlkarte.common;

import android.location.Location;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FilterHelper {

    /**
     * Only a namespace for the attribute names used in the expressions; with SOURCE retention the
     * annotation itself never reaches the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyName {
        String OBJECT_ID = "objectID";
        String PARENT_ID = "parentID";
        String CATEGORY = "category";
        String DRIVING_TIME = "travel_time";
        String DISTANCE = "length";
        String ALTITUDE_UPHILL = "elev_up";
        String DIFFICULTY = "difficulty";
        String ROUTE_TYPE = "routeType";
        String NUMBER = "number";
        String NAME = "name_de";
        String EXTERNAL_ID = "externalID";
        String ROUTE_ID = "route_id";
    }

    /**
     * The range templates take %d, so bounds must be integers; getBetweenFilter formats them with
     * Locale.US so the digits stay ASCII.
     */
    private static final String BETWEEN_FILTER_VALUE = "(%s BETWEEN %d AND %d)";
    private static final String GREATER_THAN_FILTER_VALUE = "(%s >= %d)";
    private static final String SMALLER_THAN_FILTER_VALUE = "(%s <= %d)";
    /**
     * Puts the value inside single quotes, so any value from outside must go through escapeQuotes
     * first; getRouteTypeFilter formats its constant route types directly.
     */
    private static final String SINGLE_FILTER_VALUE = "%s='%s'";
    /**
     * The doubled %% becomes a literal %, so "abc" yields "name_de ilike '%abc%'", a substring
     * match on the name.
     */
    private static final String NAME_FILTER_VALUE = "%s ilike '%%%s%%'";
    /**
     * x1 receives the latitude, y1 the longitude and dist the radius in metres (see
     * getDistanceFilter).
     */
    private static final String DISTANCE_FILTER_VALE = "x1:%f;y1:%f;dist:%d";
    private static final String BBOX_FILTER_VALE = "BBOX(geometry,%f,%f,%f,%f)";
    /**
     * getRouteTypeFilter ORs together one of these two lists, so a route type must appear in
     * exactly one of them to be matched by only one branch.
     */
    private static final List<String> MAIN_ROUTE_FILTER_VALUES = Arrays.asList("110", "118", "120", "125", "133");
    private static final List<String> VARIANT_ROUTE_FILTER_VALUES = Arrays.asList("111", "112", "113", "114", "115", "116", "117", "119", "121", "122", "130", "131", "132");
    private static final String AND_TAG = " AND ";
    private static final String OR_TAG = " OR ";
    private static final String BRACKET_OPEN = "(";
    private static final String BRACKET_CLOSE = ")";

    /**
     * These strings are returned unchanged by getRestDifficultyFilter and are never part of the
     * filter expressions built here.
     */
    private static final String REST_DIFFICULTY_FILTER_SINGLETRAIL_EASY = "1|ml4=0";
    private static final String REST_DIFFICULTY_FILTER_SINGLETRAIL_MEDIUM= "1|ml4=0,ml5=0";
    private static final String REST_DIFFICULTY_FILTER_SINGLETRAIL_HARD= "1|ml4=0,ml5=0,ml6=0";
    private static final String REST_DIFFICULTY_FILTER_MOUNTAINBIKE_EASY= "1|ml2=99999,ml3=99999,ml4=99999,ml5=99999,ml6=99999";
    private static final String REST_DIFFICULTY_FILTER_MOUNTAINBIKE_MEDIUM= "1|ml3=99999,ml4=99999,ml5=99999,ml6=99999";
    private static final String REST_DIFFICULTY_FILTER_MOUNTAINBIKE_HARD = "1|ml4=99999,ml5=99999,ml6=99999";

    /**
     * With includeMainRoute, this ANDs three range filters, one category equality and the main
     * route-type group; otherwise only the variant group, plus route_id when number is non-empty.
     * The range lists must be non-empty, because get(0) throws on an empty list; a single element
     * makes start equal end. Example: drivingTime [60, 120] with both flags false gives
     * "(travel_time BETWEEN 60 AND 120)". In the main branch, number has no effect because
     * getRouteTypeFilter uses it only for variants.
     */
    public static String getFilter(String category, List<Integer> drivingTime, boolean drivingTimeMin, boolean drivingTimeMax, List<Integer> distance, boolean distanceMin, boolean distanceMax, List<Integer> ascent, boolean ascentMin, boolean ascentMax, boolean includeMainRoute, String number) {

        if(includeMainRoute) {
            StringBuilder sb = new StringBuilder();

            sb.append(getBetweenFilter(PropertyName.DRIVING_TIME, drivingTime.get(0), drivingTime.get(drivingTime.size() - 1), drivingTimeMin, drivingTimeMax));
            sb.append(AND_TAG);

            sb.append(getBetweenFilter(PropertyName.DISTANCE, distance.get(0), distance.get(distance.size() - 1), distanceMin, distanceMax));
            sb.append(AND_TAG);

            sb.append(getBetweenFilter(PropertyName.ALTITUDE_UPHILL, ascent.get(0), ascent.get(ascent.size() - 1), ascentMin, ascentMax));
            sb.append(AND_TAG);

            sb.append(getSingleFilter(PropertyName.CATEGORY, category));
            sb.append(AND_TAG);

            sb.append(getRouteTypeFilter(true, number));
            return sb.toString();
        } else {
            return getRouteTypeFilter(false, number);
        }
    }

    /**
     * This is the multi-category form. The category part is bracketed and is either a plain OR of
     * categories (no difficulties) or the category and difficulty groups from getAndOrFilter.
     */
    public static String getFilter(List<String> category, List<String> difficulties, List<Integer> drivingTime, boolean drivingTimeMin, boolean drivingTimeMax, List<Integer> distance, boolean distanceMin, boolean distanceMax, List<Integer> ascent, boolean ascentMin, boolean ascentMax, boolean includeMainRoute, String number) {

        StringBuilder sb = new StringBuilder();

        if(includeMainRoute) {
            sb.append(getBetweenFilter(PropertyName.DRIVING_TIME, drivingTime.get(0), drivingTime.get(drivingTime.size() - 1), drivingTimeMin, drivingTimeMax));
            sb.append(AND_TAG);

            sb.append(getBetweenFilter(PropertyName.DISTANCE, distance.get(0), distance.get(distance.size() - 1), distanceMin, distanceMax));
            sb.append(AND_TAG);

            sb.append(getBetweenFilter(PropertyName.ALTITUDE_UPHILL, ascent.get(0), ascent.get(ascent.size() - 1), ascentMin, ascentMax));
            sb.append(AND_TAG);

            sb.append(getRouteTypeFilter(true, number));
            sb.append(AND_TAG);

            // Without this bracket, "... AND category='a' OR category='b'" would parse as "(...
            // AND category='a') OR category='b'", and the ranges would not apply to 'b'.
            sb.append(BRACKET_OPEN);

            if(difficulties.isEmpty()) {
                sb.append(getOrFilter(PropertyName.CATEGORY, category));
            } else {
                sb.append(getAndOrFilter(category, difficulties));
            }

            sb.append(BRACKET_CLOSE);

        } else {
            sb.append(getRouteTypeFilter(false, number));
        }

        return sb.toString();
    }

    // matches main routes by the given criteria or any variant route
    public static String getFilterForBoundingBoxWithVariants(List<String> category, List<String> difficulties, List<Integer> drivingTime, boolean drivingTimeMin, boolean drivingTimeMax, List<Integer> distance, boolean distanceMin, boolean distanceMax, List<Integer> ascent, boolean ascentMin, boolean ascentMax) {

        // The result reads "ranges AND ((categories) AND (main types)) OR ((variant types))".
        // Because AND binds first, the range filters apply only to the main branch, and variants
        // match on route type alone.
        StringBuilder sb = new StringBuilder();

        sb.append(getBetweenFilter(PropertyName.DRIVING_TIME, drivingTime.get(0), drivingTime.get(drivingTime.size() - 1), drivingTimeMin, drivingTimeMax));
        sb.append(AND_TAG);

        sb.append(getBetweenFilter(PropertyName.DISTANCE, distance.get(0), distance.get(distance.size() - 1), distanceMin, distanceMax));
        sb.append(AND_TAG);

        sb.append(getBetweenFilter(PropertyName.ALTITUDE_UPHILL, ascent.get(0), ascent.get(ascent.size() - 1), ascentMin, ascentMax));
        sb.append(AND_TAG);

        sb.append(BRACKET_OPEN);

        // The inner bracket closes after the category part, and the outer one opened above closes
        // after the main route-type group.
        sb.append(BRACKET_OPEN);
            if(difficulties.isEmpty()) {
                sb.append(getOrFilter(PropertyName.CATEGORY, category));
            } else {
                sb.append(getAndOrFilter(category, difficulties));
            }

            sb.append(BRACKET_CLOSE);
            sb.append(AND_TAG);
            // number is null here, so neither group gets a route_id clause.
            sb.append(getRouteTypeFilter(true, null));
            sb.append(BRACKET_CLOSE);
            sb.append(OR_TAG);
            // The variant branch has a bracket of its own, so getBoundingBoxFilter can wrap the
            // whole expression and AND it with the box.
            sb.append(BRACKET_OPEN);
            sb.append(getRouteTypeFilter(false, null));
        sb.append(BRACKET_CLOSE);

        return sb.toString();
    }

    /**
     * Delegates unchanged to the list-based getFilter; the radius part is built separately by
     * getDistanceFilter.
     */
    public static String getNearbyFilter(List<String> category, List<String> difficulties, List<Integer> drivingTime, boolean drivingTimeMin, boolean drivingTimeMax, List<Integer> distance, boolean distanceMin, boolean distanceMax, List<Integer> ascent, boolean ascentMin, boolean ascentMax, boolean includeMainRoute, String number) {
        return getFilter(category, difficulties, drivingTime, drivingTimeMin, drivingTimeMax, distance, distanceMin, distanceMax, ascent, ascentMin, ascentMax, includeMainRoute, number);
    }

    /**
     * Both values are escaped. Example: ("42", "110", OBJECT_ID) gives "objectID='42' AND
     * routeType='110'".
     */
    public static String getDetailFilter(String objectId, String routeType, String propertyName) {
        StringBuilder sb = new StringBuilder();

        sb.append(getSingleFilter(propertyName, objectId));
        sb.append(AND_TAG);
        sb.append(getSingleFilter(PropertyName.ROUTE_TYPE, routeType));
        return sb.toString();
    }

    /**
     * The variants expression is wrapped in brackets, so the box limits both the main branch and
     * the variant branch; without them, the box would bind only to the leading ranges.
     */
    public static String getBoundingBoxFilter(LatLng swBoundary, LatLng neBoundary, List<String> category, List<String> difficulties, List<Integer> drivingTime, boolean drivingTimeMin, boolean drivingTimeMax, List<Integer> distance, boolean distanceMin, boolean distanceMax, List<Integer> ascent, boolean ascentMin, boolean ascentMax){
        StringBuilder sb = new StringBuilder();
        sb.append(getBboxFilter(swBoundary, neBoundary));
        sb.append(AND_TAG);
        sb.append(BRACKET_OPEN);
            sb.append(getFilterForBoundingBoxWithVariants(category, difficulties, drivingTime, drivingTimeMin, drivingTimeMax, distance, distanceMin, distanceMax, ascent, ascentMin, ascentMax));
        sb.append(BRACKET_CLOSE);
        return sb.toString();
    }

    /**
     * A null value stays null after escapeQuotes, and String.format writes it as the text null,
     * giving e.g. "category='null'".
     */
    public static String getSingleFilter(String propertyName, String propertyValue) {
        return String.format(SINGLE_FILTER_VALUE, propertyName, escapeQuotes(propertyValue));
    }

    /**
     * Matches name substrings within one route-type group. number adds a route_id clause only when
     * includeMainRoute is false.
     */
    public static String getNameFilter(String name, boolean includeMainRoute, String number) {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format(NAME_FILTER_VALUE, PropertyName.NAME, escapeQuotes(name)));
        sb.append(" AND ");
        sb.append(getRouteTypeFilter(includeMainRoute, number));

        return sb.toString();
    }

    // doubles single quotes so the value cannot end the quoted literal
    private static String escapeQuotes(String value) {
        // Example: it's becomes it''s, which the quoted literal reads back as a single quote.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A null location returns null, so callers must handle the missing filter. distance is in
     * kilometres: 5 becomes dist:5000, and the coordinates get six decimals with a dot.
     */
    public static String getDistanceFilter(Location mapCenterLocation, int distance) {
        if(mapCenterLocation == null) {
            return null;
        }
        return String.format(Locale.US, DISTANCE_FILTER_VALE, mapCenterLocation.getLatitude(), mapCenterLocation.getLongitude(), distance*1000);
    }

    /**
     * endMax is checked first. When it is set, the result is "(name >= start)" whatever startMin
     * is; when only startMin is set, it is "(name <= end)"; when neither is set, it is the
     * inclusive BETWEEN. Example: start 0, end 300, endMax gives "(length >= 0)".
     */
    private static String getBetweenFilter(String propertyName, Integer start, Integer end, boolean startMin, boolean endMax) {
        String betweenFilter;
        if (startMin || endMax){
            if (endMax){
                betweenFilter = String.format(Locale.US, GREATER_THAN_FILTER_VALUE, propertyName, start);
            } else {
                betweenFilter = String.format(Locale.US, SMALLER_THAN_FILTER_VALUE, propertyName, end);
            }
        } else {
            betweenFilter = String.format(Locale.US, BETWEEN_FILTER_VALUE, propertyName, start, end);
        }
        return betweenFilter;
    }

    /**
     * Joins the equalities with OR and adds no brackets, since the callers add them; an empty list
     * yields an empty string.
     */
    private static String getOrFilter(String propertyName, List<String> values) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String  value : values) {
            if(i > 0) {
                sb.append(OR_TAG);
            }
            sb.append(getSingleFilter(propertyName, value));
            i++;
        }
        return sb.toString();
    }

    /**
     * Categories are ORed, and the listed categories are additionally ANDed with an OR group of
     * all difficulties. Example: ["5020", "7"] with ["1", "2"] gives "(category='5020' AND
     * (difficulty='1' OR difficulty='2')) OR category='7'".
     */
    private static String getAndOrFilter(List<String> categories, List<String> difficulties) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(String category: categories) {
            if(i > 0) {
                sb.append(OR_TAG);
            }
            // only categories 5020 and 5021 are additionally restricted by difficulty
            boolean showDifficulties = category.equals("5020") || category.equals("5021");
            if(showDifficulties) {
                sb.append(BRACKET_OPEN);
            }
            sb.append(getSingleFilter(PropertyName.CATEGORY, category));
            if(showDifficulties) {
                sb.append(AND_TAG);
                sb.append(BRACKET_OPEN);
                int j = 0;
                for (String difficulty : difficulties) {
                    if (j > 0) {
                        sb.append(OR_TAG);
                    }
                    sb.append(getSingleFilter(PropertyName.DIFFICULTY, difficulty));
                    j++;
                }
                sb.append(BRACKET_CLOSE);
                sb.append(BRACKET_CLOSE);
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Order is south-west latitude, south-west longitude, north-east latitude, north-east
     * longitude, each with six decimals under Locale.US.
     */
    private static String getBboxFilter(LatLng swBoundary, LatLng neBoundary) {
        return String.format(Locale.US, BBOX_FILTER_VALE, swBoundary.getLatitude(), swBoundary.getLongitude(), neBoundary.getLatitude(), neBoundary.getLongitude());
    }

    /**
     * Returns a bracketed OR of route types. Only for variants with a non-empty number is " AND
     * route_id='<number>'" appended, e.g. "(routeType='111' OR ...) AND route_id='R1'".
     */
    private static String getRouteTypeFilter(boolean mainRoute, String number) {
        StringBuilder sb = new StringBuilder();
        sb.append(BRACKET_OPEN);
        int i = 0;
        for(String value: mainRoute ? MAIN_ROUTE_FILTER_VALUES : VARIANT_ROUTE_FILTER_VALUES){
            if(i > 0) {
                sb.append(OR_TAG);
            }
            sb.append(String.format(SINGLE_FILTER_VALUE, PropertyName.ROUTE_TYPE, value));
            i++;
        }
        sb.append(BRACKET_CLOSE);

        if(!mainRoute && !TextUtils.isEmpty(number)) {
            sb.append(AND_TAG);
            sb.append(String.format(SINGLE_FILTER_VALUE, PropertyName.ROUTE_ID, escapeQuotes(number)));
        }

        return sb.toString();
    }

    /**
     * Values are checked from "15" down to "10", so the highest one present decides: ["11", "13"]
     * returns the SINGLETRAIL_EASY string because "13" is tested first. null comes back when none
     * of them is present.
     */
    public static String getRestDifficultyFilter(List<String> difficulties) {

        if(difficulties.contains(String.valueOf(15))) {
            return REST_DIFFICULTY_FILTER_SINGLETRAIL_HARD;
        } else if(difficulties.contains(String.valueOf(14))) {
            return REST_DIFFICULTY_FILTER_SINGLETRAIL_MEDIUM;
        } else if(difficulties.contains(String.valueOf(13))) {
            return REST_DIFFICULTY_FILTER_SINGLETRAIL_EASY;
        } else if(difficulties.contains(String.valueOf(12))) {
            return REST_DIFFICULTY_FILTER_MOUNTAINBIKE_HARD;
        } else if(difficulties.contains(String.valueOf(11))) {
            return REST_DIFFICULTY_FILTER_MOUNTAINBIKE_MEDIUM;
        } else if(difficulties.contains(String.valueOf(10))) {
            return REST_DIFFICULTY_FILTER_MOUNTAINBIKE_EASY;
        }

        return null;
    }
}
