/*
 * Describes a route marker on the map: its id, title, start position and underlying route, plus
 * drawables for its normal and active states.
 */
package at.vao.radlkarte.feature.home;

import androidx.annotation.DrawableRes;

import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface RouteMapMarker {

    String id();
    String title();

    LatLng startPosition();
    RouteProperty route();

    @DrawableRes
    int imageResId();

    @DrawableRes
    int activeImageResId();
}
