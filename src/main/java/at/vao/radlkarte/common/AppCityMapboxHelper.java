/*
 * Fixed coordinates bounding a map area by its south-west and north-east corners, plus a centre
 * point inside it.
 */
package at.vao.radlkarte.common;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class AppCityMapboxHelper {
    public static final LatLng APP_CITY_SOUTH_WEST = new LatLng(47.794489, 13.038806);
    public static final LatLng APP_CITY_NORTH_EAST = new LatLng(47.811972, 13.071722);
    public static final LatLng APP_CITY_CENTER = new LatLng(47.803189, 13.055572);
}
