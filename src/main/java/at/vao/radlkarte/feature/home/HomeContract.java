/*
 * Defines the two-way contract for the home map screen. The View interface lists what the
 * presenter can ask the screen to show: progress, point options, POI and route layers, info window
 * bitmaps and load errors. The Presenter interface lists the taps and data requests the screen
 * passes back. The BaseView and BasePresenter generics tie each side to the other's type.
 */
package at.vao.radlkarte.feature.home;

import android.content.Context;
import android.graphics.Bitmap;

import at.vao.radlkarte.domain.interfaces.Location;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.HashMap;
import java.util.List;

public interface HomeContract {

  interface View extends BaseView<HomeContract.Presenter> {
    void showProgress(boolean show);

    /**
     * Offers the raw tapped coordinate as a route point; the overload below offers a resolved
     * location instead.
     */
    void showStartEndPointOption(LatLng selectedLatLng);

    /**
     * Called when reverse geocoding flags the tapped point as invalid, so the screen can remove
     * its marker.
     */
    void removeInvalidClickedPosition();

    void showStartEndPointOption(Location selectedPoi);

    void centerUserLocationOnMap();

    /**
     * showBoundingBox carries the presenter's effectBbox flag through unchanged.
     */
    void setPoisToMap(FeatureCollection poiCollection, boolean showBoundingBox);

    void updateSelectedRouteSource(FeatureCollection routeCollection, Feature featureToSelect, boolean movePosition);

    /**
     * featureToSelect is null when the latest click left no POI selected.
     */
    void updatePoiSource(FeatureCollection poiCollection, Feature featureToSelect);

    /**
     * Receives only bitmaps whose keys the presenter has not already delivered.
     */
    void addGeneratedInfoWindows(HashMap<String, Bitmap> windows);

    void showPoiLoadingFailed();

  }

  interface Presenter extends BasePresenter<HomeContract.View> {

    void onClickedWhere();

    void selectedPositionAsRoutePoint(boolean startLocation, LatLng position);

    void selectedPositionAsRoutePoint(boolean startLocation, Location position);

    void onClickedPointOnMap(LatLng selectedLatLng);

    /**
     * effectBbox is passed back into setPoisToMap once the POIs arrive.
     */
    void loadPois(LatLng location, boolean effectBbox);

    void generateInfoWindows(Context context, FeatureCollection bigPoiCollection);

    void handlePoiClick(List<Feature> poiFeatureQueryResult);

    void handlePoiInfoWindowClick(List<Feature> poiFeatureQueryResult);

    void setUserLocation(android.location.Location location);

    void onClickedOwnLocation();
  }
}
