/*
 * Presenter for the home map. It resolves map taps by reverse geocoding the point and checking it
 * against a location search, loads nearby POIs into a feature collection, builds info window
 * bitmaps and toggles POI selection. Route point choices and POI details open other activities
 * through the application navigator. The view is held between takeView and dropView, and each
 * async callback checks it for null, so results that arrive after dropView are dropped.
 * poiCollection is filled by loadPois and then changed in place by handlePoiClick. cachedImageMap
 * grows across generateInfoWindows calls, so the view only gets bitmaps it has not had yet.
 */
package at.vao.radlkarte.feature.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.data.source.remote.rest.CoordLocationEntity;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.map.GenerateInfoWindows;
import at.vao.radlkarte.domain.map.GetPois;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.feature.detail.poi.PoiDetailActivity;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.search.SearchFragment;

import com.google.gson.Gson;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class HomePresenter implements HomeContract.Presenter {

  protected static final String TAG = "HomePresenter";

  /**
   * Upper limit on POIs per request, passed to GetPois.
   */
  static final Integer MAX_POIS_TO_LOAD = 50;
  private boolean clickedWhere = false;
  /**
   * Handle to the latest GetPois request, so a new loadPois can cancel the one still running.
   */
  private Future loadPoiUsecase = null;

  private HomeContract.View view;
  private FeatureCollection poiCollection;

  /**
   * Keyed like the bitmap map that GenerateInfoWindows returns; nothing in this class removes
   * entries.
   */
  private final Map<String, Bitmap> cachedImageMap = new HashMap<>();

  /**
   * Returns a new presenter on each call, not a shared one.
   */
  public static HomePresenter get() {
    return new HomePresenter();
  }

  @Override
  public void onClickedWhere() {
    // Guard against repeated taps. A tap at 0 ms opens search and sets the flag, a tap at 300 ms
    // is ignored, and a tap at 600 ms opens it again. The Handler is tied to the calling thread's
    // looper, so this must run on a looper thread.
    if (!clickedWhere) {
      clickedWhere = true;

      RadlkarteApplication.get().navigator().showFragment(SearchFragment.newInstance(false), R.id.container, true, false);

      // wait 500 ms in case the user is too impatient ;-)
      new Handler().postDelayed(() -> clickedWhere = false, 500);
    }
  }

  @Override
  public void selectedPositionAsRoutePoint(boolean startLocation, LatLng position) {
    // The bare coordinate is wrapped as a location entity so it can travel in the bundle like a
    // resolved location.
    UnknownLocationEntity location = new UnknownLocationEntity(position.getLatitude(), position.getLongitude());
    Bundle bundle = new Bundle();
    // The resource flag picks the target activity; both targets get the same extras.
    boolean hasRouting = RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support);
    if (hasRouting) {
      bundle.putSerializable("key-location", location);
      // The startLocation flag travels under the key-isStop key.
      bundle.putBoolean("key-isStop", startLocation);
      RadlkarteApplication.get().navigator().startActivity(RouteMapActivity.class, bundle);
    } else {
      bundle.putSerializable("key-location", location);
      bundle.putBoolean("key-isStop", startLocation);
      RadlkarteApplication.get().navigator().startActivity(MapActivity.class, bundle);
    }
  }

  @Override
  public void selectedPositionAsRoutePoint(boolean startLocation, at.vao.radlkarte.domain.interfaces.Location position) {
    Bundle bundle = new Bundle();
    boolean hasRouting = RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support);
    if (hasRouting) {
      // The given location is put in the bundle as it is, with no coordinate wrapping.
      bundle.putSerializable("key-location", position);
      bundle.putBoolean("key-isStop", startLocation);
      RadlkarteApplication.get().navigator().startActivity(RouteMapActivity.class, bundle);
    } else {
      bundle.putSerializable("key-location", position);
      bundle.putBoolean("key-isStop", startLocation);
      RadlkarteApplication.get().navigator().startActivity(MapActivity.class, bundle);
    }
  }

  @Override
  public void onClickedPointOnMap(LatLng selectedLatLng) {
    if (view == null) return;
    // Progress is shown before reverseGeocoding, which returns its result directly and so blocks
    // the calling thread.
    view.showProgress(true);
    String name = MapboxHelper.reverseGeocoding(selectedLatLng.getLatitude(), selectedLatLng.getLongitude());

    // The INVALID_ADDRESS result means the point should be dropped, not offered as a route point.
    if (!TextUtils.isEmpty(name) && name.equals("INVALID_ADDRESS")) {
      view.showProgress(false);
      view.removeInvalidClickedPosition();
      return;
    }

    if (!TextUtils.isEmpty(name)) {
      // Searches by the resolved name near the tapped coordinates, so a named place can replace
      // the raw point.
      UseCaseHandler.getInstance().execute(new SearchLocationByName(), new SearchLocationByName.RequestValues(name, "AP", 1, selectedLatLng.getLatitude(),
          selectedLatLng.getLongitude()), new UseCase.UseCaseCallback<SearchLocationByName.ResponseValues>() {
        @Override
        public void onSuccess(SearchLocationByName.ResponseValues response) {
          if (view == null) return;
          view.showProgress(false);

          // With no search result, the raw tapped coordinate is offered.
          if (response.searchLocation() == null
              || response.searchLocation().stopOrCoordLocations() == null
              || response.searchLocation().stopOrCoordLocations().isEmpty()) {
            view.showStartEndPointOption(selectedLatLng);
            return;
          }

          // Only the first match is checked against the tapped point.
          Location matchedLocation = response.searchLocation().stopOrCoordLocations().get(0);
          final Distance distance = new Distance();
          // Compares the match with the tap using a threshold of 100. If the match is too far
          // away, the raw tap is offered; otherwise the matched location, with its name, is
          // offered.
          boolean isDistanceToFar = distance.util().isLocationToFarFrom(selectedLatLng,
              new LatLng(matchedLocation.latitude(), matchedLocation.longitude()), 100);
          if (isDistanceToFar) {
            view.showStartEndPointOption(selectedLatLng);
          } else view.showStartEndPointOption(matchedLocation);
        }

        @Override
        public void onError(SearchLocationByName.ResponseValues response) {
          if (view == null) return;
          view.showProgress(false);

          view.showStartEndPointOption(selectedLatLng);
        }
      });
      // Returning here keeps the fallback below for the case where reverse geocoding gave no name.
      return;
    }

    // An empty or null name skips the search and offers the raw coordinate at once.
    view.showProgress(false);
    view.showStartEndPointOption(selectedLatLng);
  }

  @Override
  public void onClickedOwnLocation() {
    if (view == null) return;
    view.centerUserLocationOnMap();
  }

  @Override
  public void setUserLocation(android.location.Location location) {
    LatLng latlng = new LatLng();
    latlng.setLongitude(location.getLongitude());
    latlng.setLatitude(location.getLatitude());
  }

  @Override
  public void loadPois(LatLng location, boolean effectBbox) {
    if (view == null) return;
    view.showProgress(true);

    // Cancels the previous request, allowing it to be interrupted, before starting the new one.
    if (loadPoiUsecase != null) loadPoiUsecase.cancel(true);
    try {
      // The request is centred on the given location and capped at MAX_POIS_TO_LOAD results.
      loadPoiUsecase = UseCaseHandler.getInstance().execute(new GetPois(), new GetPois.RequestValues(location.getLatitude(), location.getLongitude(),
          "P", 10000, MAX_POIS_TO_LOAD), new UseCase.UseCaseCallback<GetPois.ResponseValues>() {
        @Override
        public void onSuccess(GetPois.ResponseValues response) {
          if (view == null) return;
          view.showProgress(false);

          // An empty result is shown to the user as a load failure, the same as an error.
          if (response.pois().isEmpty()) {
            view.showPoiLoadingFailed();
            Log.e(TAG, "[loadPois.onError] poi loading failed, searchLocation is null");
            return;
          }

          Log.v(TAG, "[loadPois.onSuccess] found " + response.pois().size() + " category matching pois");
          // Replaces the collection that handlePoiClick later reads and changes.
          poiCollection = MapboxHelper.poiToFeatureCollection(response.pois());
          view.setPoisToMap(poiCollection, effectBbox);
        }

        @Override
        public void onError(GetPois.ResponseValues response) {
          if (view == null) return;
          view.showProgress(false);
          view.showPoiLoadingFailed();
          Log.e(TAG, "[loadPois.onError] poi loading failed: " + response.errorCode());
        }
      });
    } catch (RejectedExecutionException e) {
      // the use case executor rejected the request, no pois available
      if (view == null) return;
      view.showProgress(false);
      view.showPoiLoadingFailed();
    }
  }

  @Override
  public void generateInfoWindows(final Context context, FeatureCollection bigPoiCollection) {
    UseCaseHandler.getInstance().execute(new GenerateInfoWindows(),
        new GenerateInfoWindows.RequestValues(context, bigPoiCollection),
        new UseCase.UseCaseCallback<GenerateInfoWindows.ResponseValues>() {
          @Override
          public void onSuccess(GenerateInfoWindows.ResponseValues response) {
            if (view == null) return;

            HashMap<String, Bitmap> newImages = new HashMap<>();
            // Only unseen keys are passed on. For example, with {a, b} cached and {b, c} returned,
            // newImages is {c}, the cache becomes {a, b, c} and the view gets only c.
            if (cachedImageMap.isEmpty()) {
              newImages.putAll(response.imageMap());
            } else {
              for (Map.Entry<String, Bitmap> bitmap : response.imageMap().entrySet()) {
                if (!cachedImageMap.containsKey(bitmap.getKey())) {
                  newImages.put(bitmap.getKey(), bitmap.getValue());
                }
              }
            }

            Log.v(TAG, "[generateInfoWindows.onSuccess] currently cached images: " + cachedImageMap.size());
            Log.v(TAG, "[generateInfoWindows.onSuccess] new Images for map: " + newImages.size());

            // The cache is updated before the view is called, so a later response with the same
            // keys adds nothing.
            cachedImageMap.putAll(newImages);
            view.addGeneratedInfoWindows(newImages);
          }

          @Override
          public void onError(GenerateInfoWindows.ResponseValues response) {
            if (view == null) return;
            Log.e(TAG, "[generateInfoWindows] features list of feature collection was null, cannot create info windows");
          }
        });
  }

  @Override
  public void handlePoiClick(List<Feature> poiFeatureQueryResult) {
    if (view == null || poiCollection.features() == null) return;

    String idOfNewSelectedFeature;
    // When the tap hits several overlapping POIs, the selection moves to the feature after the one
    // currently selected and wraps at the end. With hits [A, B, C], B selected gives C, C selected
    // gives A, and none selected gives A. The loop does not stop early, so if several hits are
    // selected, the last one decides.
    if (poiFeatureQueryResult.size() > 1) {
      idOfNewSelectedFeature = null;
      for (int i = 0; i < poiFeatureQueryResult.size(); i++) {
        if (poiFeatureQueryResult.get(i).getBooleanProperty("selected")) {
          if (i < poiFeatureQueryResult.size() - 1) {
            idOfNewSelectedFeature = poiFeatureQueryResult.get(i + 1).getStringProperty("id");
          } else idOfNewSelectedFeature = poiFeatureQueryResult.get(0).getStringProperty("id");
        }
      }

      if (TextUtils.isEmpty(idOfNewSelectedFeature)) {
        idOfNewSelectedFeature = poiFeatureQueryResult.get(0).getStringProperty("id");
      }
    } else {
      // A single hit is chosen directly; the list must hold at least one feature.
      idOfNewSelectedFeature = poiFeatureQueryResult.get(0).getStringProperty("id");
    }

    Feature selectedFeature = null;
    // The matching feature flips its selection and every other feature is cleared. Tapping the
    // selected POI again therefore deselects it and leaves selectedFeature null.
    for (Feature feature : poiCollection.features()) {
      if (feature.getStringProperty("id").equals(idOfNewSelectedFeature)) {
        if (feature.getBooleanProperty("selected")) {
          setFeatureSelectState(feature, false);
        } else {
          setFeatureSelectState(feature, true);
          selectedFeature = feature;
        }
      } else {
        setFeatureSelectState(feature, false);
      }
    }

    view.updatePoiSource(poiCollection, selectedFeature);
  }

  /**
   * Features with no properties object are left unchanged.
   */
  void setFeatureSelectState(Feature feature, boolean selectState) {
    if (feature.properties() != null) {
      feature.properties().addProperty("selected", selectState);
    }
  }

  @Override
  public void handlePoiInfoWindowClick(List<Feature> poiFeatureQueryResult) {
    Gson gson = new Gson();
    // The first feature's raw-location property holds the location as JSON, which Gson parses into
    // a CoordLocationEntity for the detail screen.
    Location location = gson.fromJson(poiFeatureQueryResult.get(0).getProperty("raw-location"), CoordLocationEntity.class);

    Bundle bundle = new Bundle();
    bundle.putSerializable("key-poiLocation", location);
    RadlkarteApplication.get().navigator().startActivity(PoiDetailActivity.class, bundle);
  }

  @Override public void takeView(HomeContract.View view) {
    this.view = view;
    // Resets the tap guard so a delay left over from an earlier view cannot block the first tap.
    this.clickedWhere = false;
  }

  @Override public void dropView() {
    // After this, pending callbacks find a null view and return without touching the screen.
    this.view = null;
  }

}
