/*
 * Builds Mapbox GeoJSON features and collections for route lines, route start pins, points of
 * interest and direction arrows, and adds two map helpers: reverse geocoding and rendering a view
 * to a bitmap. The GeoJSON builders assemble JSON text in a StringBuilder, always with coordinates
 * in longitude, latitude order, and parse it once at the end with FeatureCollection.fromJson or
 * Feature.fromJson, so a builder that emits malformed text fails only at that final parse. The
 * property keys declared at the top are the names under which these builders store route and point
 * data in each feature.
 */
package at.vao.radlkarte.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteSegment;

import com.google.gson.Gson;
import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class MapboxHelper extends AppCityMapboxHelper {

    /**
     * Keys for GeoJSON feature properties; ROUTE_PROPERTY_OBJECT_ID, ROUTE_PROPERTY_CATEGORY,
     * ROUTE_PROPERTY_IS_VARIANT, ROUTE_PROPERTY_RAW_ROUTE, POI_PROPERTY_ID,
     * POI_PROPERTY_RAW_LOCATION and PROPERTY_BEARING are written by the builders below, and the
     * literal "name", "infoWindowId" and "selected" keys they write match PROPERTY_NAME,
     * PROPERTY_INFO_WINDOW_ID and PROPERTY_SELECTED.
     */
    public static final String ROUTE_PROPERTY_RAW_ROUTE = "route_raw_properties";
    public static final String ROUTE_PROPERTY_OBJECT_ID = "route_objectId";
    public static final String ROUTE_PROPERTY_IS_VARIANT = "route_is_variant";
    public static final String ROUTE_PROPERTY_CATEGORY = "route_category";
    public static final String ROUTE_PROPERTY_CYCLING_CLUSTER = "route-cycling-cluster";
    public static final String ROUTE_PROPERTY_MOUNTAINBIKE_CLUSTER = "route-mountainbike-cluster";
    public static final String ROUTE_PROPERTY_ROADBIKE_CLUSTER = "route-roadbike-cluster";
    public static final String ROUTE_PROPERTY_SINGLETRAIL_CLUSTER = "route-singletrail-cluster";
    public static final String PROPERTY_BEARING = "bearing";
    public static final String PROPERTY_INFO_WINDOW_ID = "infoWindowId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_POINT_COUNT = "point_count";
    public static final String PROPERTY_SELECTED = "selected";
    public static final String POI_PROPERTY_ID = "id";
    public static final String POI_PROPERTY_RAW_LOCATION = "raw-location";

    public static final LatLng AUSTRIA_CENTER_POSITION = new LatLng(47.291153, 13.083309);
    /**
     * Returned by reverseGeocoding when the result lies outside Austria, so callers can tell that
     * case apart from null, which means no usable address.
     */
    public static final String INVALID_ADDRESS = "INVALID_ADDRESS";

    /**
     * Wraps the whole itinerary as one LineString feature; an empty list gives a feature with an
     * empty coordinates array.
     */
    public static FeatureCollection getFeatureCollection(List<Coordinate> plannedItinerary) {
        StringBuilder sb =
                new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[").append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"LineString\",").append("\"coordinates\":[");
        ListIterator<Coordinate> iter = plannedItinerary.listIterator();
        while (iter.hasNext()) {
            Coordinate c = iter.next();
            // Longitude comes first, as GeoJSON requires, so a point at latitude 48, longitude 16
            // is written as [16,48].
            sb.append('[').append(c.longitude()).append(',').append(c.latitude()).append(']');
            // The comma goes only between pairs, never after the last one, since a trailing comma
            // would make fromJson reject the text.
            if (iter.hasNext()) sb.append(',');
        }
        sb.append("]").append("},").append("\"properties\":{}").append("}").append("]").append("}");
        return FeatureCollection.fromJson(sb.toString());
    }

    /**
     * Same LineString as the single-argument getFeatureCollection, but returned as a bare Feature
     * without the collection wrapper.
     */
    public static Feature getFeatureFromCoordinates(List<Coordinate> plannedItinerary) {
        StringBuilder sb =
                new StringBuilder("{\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"LineString\",").append("\"coordinates\":[");
        ListIterator<Coordinate> iter = plannedItinerary.listIterator();
        while (iter.hasNext()) {
            Coordinate c = iter.next();
            sb.append('[').append(c.longitude()).append(',').append(c.latitude()).append(']');
            if (iter.hasNext()) sb.append(',');
        }
        sb.append("]").append("},").append("\"properties\":{}").append("}");
        return Feature.fromJson(sb.toString());
    }

    /**
     * Splits the itinerary into one LineString feature per run of consecutive segments whose
     * push-bike flag equals pushBikeMode. segmentEndWaypointIndex advances by polyE - polyS for
     * each segment, and currentWaypointIndex marks where the open line continues. Example with 10
     * points and segments (0-4, normal), (4-7, push), (7-9, normal) and pushBikeMode false: the
     * first segment adds points 0 to 3, the second closes that feature, and the third adds points
     * 7 and 8 to a new one.
     */
    public static FeatureCollection getFeatureCollection(List<Coordinate> plannedItinerary, List<RouteSegment> routeSegments, boolean pushBikeMode) {
        StringBuilder sb =
                new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[").append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"LineString\",").append("\"coordinates\":[");
        boolean hasToAddSegment = false;
        int currentWaypointIndex = 0;
        int segmentEndWaypointIndex = 0;
        int index = 0;
        for (RouteSegment routeSegment : routeSegments) {
            // A segment whose start and end poly indices are equal still advances by one point; if
            // it is the last segment, the end jumps to the list size.
            if (routeSegment.polyE().equals(routeSegment.polyS())) {
                if (index == routeSegments.size() - 1) segmentEndWaypointIndex = plannedItinerary.size();
                else ++segmentEndWaypointIndex;
            } else if (routeSegment.polyS() <= routeSegment.polyE()) {
                segmentEndWaypointIndex += routeSegment.polyE() - routeSegment.polyS();
            }
            if (routeSegment.isPushbikeSegment() == pushBikeMode) {
                // set boundaries for plannedItinerary.subList()
                if (plannedItinerary.size() <= segmentEndWaypointIndex) {
                    segmentEndWaypointIndex = plannedItinerary.size() - 1;
                }
                if (plannedItinerary.size() < currentWaypointIndex) {
                    currentWaypointIndex = plannedItinerary.size() - 1;
                }
                if (segmentEndWaypointIndex < currentWaypointIndex) {
                    segmentEndWaypointIndex = currentWaypointIndex;
                }
                try {
                    addCoordinates(sb, new ArrayList<>(plannedItinerary.subList(currentWaypointIndex, segmentEndWaypointIndex)));
                    // current segment has to be closed once a non-matching segment follows
                    hasToAddSegment = true;
                    currentWaypointIndex = segmentEndWaypointIndex;
                } catch (IndexOutOfBoundsException e) {
                    Log.e("MapboxHelper", "[getFeatureCollection] currentWaypointIndex: " + currentWaypointIndex + ", segmentEndWaypointIndex: " + segmentEndWaypointIndex +", listsize: " + plannedItinerary.size());
                    // Logs the indices and list size, then rethrows, so the failure still reaches
                    // the caller.
                    throw e;
                }
            } else {
                // In push-bike mode a non-matching segment adds the single point at
                // currentWaypointIndex to the open line, then moves currentWaypointIndex back to
                // segmentEndWaypointIndex - 1 so the next matching run starts one point before the
                // segment end.
                if (pushBikeMode) {
                    // add missing Coordinate for current segment (start-point of push-bike-segment is end-point of current segment)
                    if (plannedItinerary.size() <= segmentEndWaypointIndex) {
                        segmentEndWaypointIndex = plannedItinerary.size() - 1;
                    }
                    if (plannedItinerary.size() < currentWaypointIndex) {
                        currentWaypointIndex = plannedItinerary.size() - 1;
                    }
                    try {
                        addCoordinates(sb, new ArrayList<>(plannedItinerary.subList(currentWaypointIndex, currentWaypointIndex + 1)));
                        // reduce by one so that the next segment starts with the correct coordinate
                        currentWaypointIndex = segmentEndWaypointIndex - 1;
                        hasToAddSegment = true;
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("MapboxHelper", "[getFeatureCollection] currentWaypointIndex: " + currentWaypointIndex + ", segmentEndWaypointIndex: " + segmentEndWaypointIndex +", listsize: " + plannedItinerary.size());
                        throw e;
                    }
                } else {
                    // In normal mode the non-matching segment's points are skipped entirely.
                    currentWaypointIndex = segmentEndWaypointIndex;
                }
                // Closes the open feature and opens an empty one; if no matching segment follows,
                // that last feature is closed at the end with no coordinates.
                if(hasToAddSegment) {
                    sb.append("]},\"properties\":{}}");
                    sb.append(",{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[");
                    hasToAddSegment = false;
                }
            }
            index++;
        }
        sb.append("]}").append(",\"properties\":{}").append("}").append("]").append("}");
        return FeatureCollection.fromJson(sb.toString());
    }

    /**
     * Appends pairs to the currently open coordinates array. A leading comma is needed only when
     * the builder already ends with a pair's closing ']' and there is something to add; right
     * after "coordinates":[ nothing is prepended.
     */
    private static void addCoordinates (StringBuilder sb, List<Coordinate> coordinates) {
        if(sb.toString().endsWith("]")) {
            sb.append(coordinates.isEmpty()? "" : ",");
        }
        ListIterator<Coordinate> iter = coordinates.listIterator();
        while (iter.hasNext()) {
            Coordinate c = iter.next();
            sb.append('[').append(c.longitude()).append(',').append(c.latitude()).append(']');
            if (iter.hasNext()) sb.append(',');
        }
    }

    /**
     * Emits one Point feature per location, carrying its name, the "externalId" entry of
     * locationNotes, the whole Location serialized by Gson, its id as infoWindowId, and selected
     * false. While doing so it widens south/north/west/east to enclose the points.
     */
    public static FeatureCollection poiToFeatureCollection(List<Location> poiList) {
        ListIterator<Location> iter;
        double south = 90f, west = 180f, north = -90f, east = -90f;
        StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        iter = poiList.listIterator();
        while (iter.hasNext()) {
            Location location = iter.next();
            if (location.latitude() < south) {
                south = location.latitude();
            }
            if (location.latitude() > north) {
                north = location.latitude();
            }
            if (location.longitude() < west) {
                west = location.longitude();
            }
            if (location.longitude() > east) {
                east = location.longitude();
            }

            sb.append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"Point\",").append("\"coordinates\":[").append(location.longitude()).append(',').append(location.latitude()).append("]").append("},").append("\"properties\":{");
            // Gson turns the name into a quoted, escaped JSON string, so quotes inside a name
            // cannot break the document.
            sb.append("\"name\": ").append(new Gson().toJson(location.name())).append(",");
            sb.append("\"" + POI_PROPERTY_ID + "\": \"").append(location.locationNotes().get("externalId")).append("\",");
            sb.append("\"" + POI_PROPERTY_RAW_LOCATION + "\": ").append(new Gson().toJson(location)).append(",");
            sb.append("\"infoWindowId\": \"").append(location.id()).append("\",");
            sb.append("\"selected\": false");
            sb.append("}").append("}");
            if (iter.hasNext()) sb.append(',');
        }
        // A bbox is written only for more than one point and only when the box has real width and
        // height; two POIs on the same latitude give south == north, so no bbox.
        if (poiList.size() > 1 && !(south == 90f || north == -90f || east == -180f || west == 180f) && west < east && south < north) {
            sb.append("],\"bbox\":").append(BoundingBox.fromLngLats(west, south, east, north).toJson()).append("}");
        } else {
            sb.append("]}");
        }
        return FeatureCollection.fromJson(sb.toString());
    }

    /**
     * Asks the Android Geocoder, using the app context and default locale, for one address. It
     * returns null when the geocoder yields null or throws IOException, and INVALID_ADDRESS when
     * the first result has a non-empty country code other than "AT". It returns the address line
     * only when the street is named and not "Unnamed Road", and null otherwise.
     */
    public static String reverseGeocoding(Double latitude, Double longitude) {
        Geocoder gcd = new Geocoder(RadlkarteApplication.get(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses == null) {
                return null;
            }
            // A result with an empty country code is not treated as foreign and goes on to the
            // street check.
            if (!addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getCountryCode()) && !addresses.get(0).getCountryCode().equals("AT")) {
                return INVALID_ADDRESS;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (!addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getThoroughfare()) && !addresses.get(0).getThoroughfare().equals("Unnamed Road")) {
            // Removes ", <country name>" from the first address line, so "Hauptstraße 1, 1010
            // Wien, Austria" becomes "Hauptstraße 1, 1010 Wien".
            return addresses.get(0).getAddressLine(0).replace(", " + addresses.get(0).getCountryName(), "");
        }
        return null;
    }

    public static Bitmap generateInfoWindowIcon(View view) {
        // UNSPECIFIED lets the view take its own preferred size; the layout call that follows is
        // needed before draw can render it.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        view.layout(0, 0, measuredWidth, measuredHeight);
        // A view that measures to zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(
                measuredWidth,
                measuredHeight,
                Bitmap.Config.ARGB_8888
        );

        // Clearing to transparent leaves the areas the view does not paint see-through on the map.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Builds start-point pins for non-variant routes, placed after copies of any existing pin
     * features. When the existing collection has a bbox, it seeds the bounds, so the result
     * encloses both old and new pins.
     */
    public static FeatureCollection routesToFeatureCollection(List<Route> routes, FeatureCollection pinsSourceGeoJson) {
        ListIterator<Route> iter;
        double south = 90f, west = 180f, north = -90f, east = -90f;
        StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        if (pinsSourceGeoJson != null && pinsSourceGeoJson.features() != null) {
            if (pinsSourceGeoJson.bbox() != null) {
                south = pinsSourceGeoJson.bbox().south();
                west = pinsSourceGeoJson.bbox().west();
                north = pinsSourceGeoJson.bbox().north();
                east = pinsSourceGeoJson.bbox().east();
            }
            for (Feature feature : pinsSourceGeoJson.features()) {
                // Every copied pin is followed by a comma, because route features are expected to
                // follow.
                sb.append(feature.toJson());
                sb.append(",");
            }
        }
        iter = routes.listIterator();
        while (iter.hasNext()) {
            Route route = iter.next();
            if(isVariantRoute(route.routeProperties().routeType())) {
                // When the last route is a variant and is skipped, this removes the comma already
                // left after the previous feature, so the array does not end with one.
                if(!iter.hasNext() && sb.toString().endsWith(",")) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                continue;
            }
            double routePointLatitude = route.routeProperties().startPosition().getLatitude();
            double routePointLongitude = route.routeProperties().startPosition().getLongitude();
            if (routePointLatitude < south) {
                south = routePointLatitude;
            }
            if (routePointLatitude > north) {
                north = routePointLatitude;
            }
            if (routePointLongitude < west) {
                west = routePointLongitude;
            }
            if (routePointLongitude > east) {
                east = routePointLongitude;
            }
            sb.append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"Point\",").append("\"coordinates\":[").append(routePointLongitude).append(',').append(routePointLatitude).append("]").append("},").append("\"properties\":{");
            sb.append("\"name\": ").append(new Gson().toJson(route.routeProperties().title(null))).append(",");
            sb.append("\"" + ROUTE_PROPERTY_OBJECT_ID + "\": \"").append(route.routeProperties().objectId()).append("\",");
            sb.append("\"infoWindowId\": \"").append(route.routeProperties().routeId()).append("\",");
            sb.append("\"" + ROUTE_PROPERTY_CATEGORY + "\": \"").append(route.routeProperties().category()).append("\",");
            // The full route properties are serialized by Gson under ROUTE_PROPERTY_RAW_ROUTE, so
            // a tapped pin carries the route data without another lookup.
            sb.append("\"" + ROUTE_PROPERTY_RAW_ROUTE + "\": ").append(new Gson().toJson(route.routeProperties())).append(",");
            sb.append("\"selected\": false");
            sb.append("}").append("}");
            if (iter.hasNext()) sb.append(',');
        }
        // Unlike poiToFeatureCollection, there is no size or width check, so a single route yields
        // a zero-area bbox around its start point.
        if (!(south == 90f || north == -90f || east == -180f || west == 180f)) {
            sb.append("],\"bbox\":").append(BoundingBox.fromLngLats(west, south, east, north).toJson()).append("}");
        } else {
            sb.append("]}");
        }
        return FeatureCollection.fromJson(sb.toString());
    }

    /**
     * Holds one LineString feature with no coordinates rather than zero features, which gives a
     * source an empty line.
     */
    public static FeatureCollection getEmptyFeatureCollection() {
        return FeatureCollection.fromJson("{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[]},\"properties\":{}}]}");
    }

    /**
     * Places one arrow for distance under 1000 and four otherwise, each in the middle of an equal
     * slice of the coordinate list, clamped to the last index. With 20 coordinates and distance
     * 1500, offset is 5 and the arrows sit at positions 2, 7, 12 and 17. The list must not be
     * empty, otherwise position becomes -1 and get throws.
     */
    public static FeatureCollection getDirectionArrowFeatureCollection(Long distance, List<Coordinate> coordinates) {
        int counter = distance < 1000 ? 1 : 4;
        int offset = coordinates.size() / counter;
        StringBuilder sb =
                new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        for (int i = 0; i < counter; i++) {
            if (i > 0) sb.append(',');
            int position = (i * offset) + (offset / 2);
            if (position >= coordinates.size() - 1) {
                position = coordinates.size() - 1;
            }
            sb.append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"Point\",").append("\"coordinates\":[");
            Coordinate c = coordinates.get(position);
            // At position 0 the previous point is the point itself; atan2(0, 0) is 0, so that
            // arrow's bearing is -90.
            Coordinate before = position == 0 ? coordinates.get(0) : coordinates.get(position - 1);
            sb.append(c.longitude()).append(',').append(c.latitude()).append("]").append("},").append("\"properties\":{");
            sb.append("\"name\": \"").append("arrowCoordinate_").append(c.id()).append("\",");
            sb.append("\"" + PROPERTY_BEARING + "\": ").append(calculateBearing(before.latitude(), before.longitude(), c.latitude(), c.longitude()));
            sb.append("}").append("}");
        }
        sb.append("]}");
        return FeatureCollection.fromJson(sb.toString());
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees clockwise from
     * north, normalized to [0, 360), then shifted by 90. A due-east step gives 90 - 90 = 0, and a
     * due-north step gives -90.
     */
    private static double calculateBearing(double fromLat, double fromLon, double toLat, double toLon) {
        return (Math.toDegrees(Math.atan2(
                Math.sin(Math.toRadians(toLon - fromLon)) * Math.cos(Math.toRadians(toLat)),
                Math.cos(Math.toRadians(fromLat)) * Math.sin(Math.toRadians(toLat)) - Math.sin(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(toLat)) * Math.cos(Math.toRadians(toLon - fromLon))
        )) + 360) % 360 - 90;
    }

    /**
     * Returns a Point feature at position whose properties are the route feature's properties,
     * copied by writing their JSON string form into the new feature.
     */
    public static Feature routeAndLatLngToFeatureCollection(Feature route, LatLng position) {
        StringBuilder sb =
                new StringBuilder("{");
        sb.append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"Point\",").append("\"coordinates\":[").append(position.getLongitude()).append(',').append(position.getLatitude()).append("]").append("},").append("\"properties\":").append(route.properties()).append("}");
        return Feature.fromJson(sb.toString());
    }

    /**
     * Emits one LineString per route, with its name, ids, category, variant flag as an unquoted
     * boolean, and raw properties. When geometry or its coordinates are null, the "coordinates"
     * key is left out of that feature altogether.
     */
    public static FeatureCollection routesToPolylineFeatureCollection(List<RouteComplete> routeCompleteList) {
        StringBuilder sb =
                new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        ListIterator<RouteComplete> iter = routeCompleteList.listIterator();
        while (iter.hasNext()) {
            RouteComplete routeComplete = iter.next();
            sb.append("{").append("\"type\":\"Feature\",").append("\"geometry\":{").append("\"type\":\"LineString\",");
            if (routeComplete.geometry() != null && routeComplete.geometry().coordinates() != null) {
                sb.append("\"coordinates\":[");
                ListIterator<Coordinate> iter2 = routeComplete.geometry().coordinates().listIterator();
                while (iter2.hasNext()) {
                    Coordinate c = iter2.next();
                    sb.append('[').append(c.longitude()).append(',').append(c.latitude()).append(']');
                    if (iter2.hasNext()) sb.append(',');
                }
                sb.append("]");
            }
            sb.append("},").append("\"properties\":{");
            sb.append("\"name\": ").append(new Gson().toJson(routeComplete.routeProperties().title(null))).append(",");
            sb.append("\"infoWindowId\": \"").append(routeComplete.routeProperties().routeId()).append("\",");
            sb.append("\"" + ROUTE_PROPERTY_OBJECT_ID + "\": \"").append(routeComplete.routeProperties().objectId()).append("\",");
            sb.append("\"" + ROUTE_PROPERTY_CATEGORY + "\": \"").append(routeComplete.routeProperties().category()).append("\",");
            sb.append("\"" + ROUTE_PROPERTY_IS_VARIANT + "\": ").append(isVariantRoute(routeComplete.routeProperties().routeType())).append(",");
            sb.append("\"" + ROUTE_PROPERTY_RAW_ROUTE + "\": ").append(new Gson().toJson(routeComplete.routeProperties()));
            sb.append("}}");
            if (iter.hasNext()) {
                sb.append(",");
            }
        }
        return FeatureCollection.fromJson(sb.append("]}").toString());
    }

    /**
     * values for filtering routes which are listed as variants
     */
    private static final List<String> VARIANT_ROUTE_FILTER_VALUES = Arrays.asList(
            "111",
            "112",
            "113",
            "114",
            "115",
            "116",
            "117",
            "119",
            "121",
            "122",
            "130",
            "131",
            "132"
    );

    /**
     * Matches routeType case-insensitively against VARIANT_ROUTE_FILTER_VALUES; a null routeType
     * throws NullPointerException because equalsIgnoreCase is called on it.
     */
    private static boolean isVariantRoute(final String routeType) {
        for (String filterValue : VARIANT_ROUTE_FILTER_VALUES) {
            if (routeType.equalsIgnoreCase(filterValue)) {
                return true;
            }
        }
        return false;
    }
}
