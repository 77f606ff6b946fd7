/*
 * Drives the POI detail screen. setPoiLocation stores the location, shows it without details and
 * starts LoadPoi on the UseCaseHandler; the callbacks store the outcome and update the attached
 * view, if any. The view may be attached or dropped at any time, and loading and poi keep the
 * state that takeView replays to a newly attached view. onNavigateSelected opens route planning
 * with the POI as destination.
 */
package at.vao.radlkarte.feature.detail.poi;

import android.os.Bundle;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.PoiProperty;
import at.vao.radlkarte.domain.poi.LoadPoi;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

/**
 * Loads the details of the tapped POI (the location's "externalId" note is the POI's object id)
 * and plans a route to it.
 */
public class PoiDetailPresenter implements PoiDetailContract.Presenter {

  private static final String TAG = "PoiDetailPresenter";

  private PoiDetailContract.View view;
  private Location poiLocation;
  private PoiProperty poi;
  /**
   * True from the start of a load until either callback runs; takeView uses it to restore the
   * progress indicator.
   */
  private boolean loading;

  public static PoiDetailPresenter get() {
    return new PoiDetailPresenter();
  }

  @Override
  public void setPoiLocation(Location location) {
    this.poiLocation = location;
    // The EXTERNAL_ID note is the request key; a location without notes passes null.
    String externalId = location.locationNotes() != null ? location.locationNotes().get(Location.LocationNoteKey.EXTERNAL_ID) : null;

    loading = true;
    if (view != null) {
      view.showPoi(poiLocation, null);
      view.showProgress(true);
    }
    UseCaseHandler.getInstance().execute(new LoadPoi(), new LoadPoi.RequestValues(externalId),
        new UseCase.UseCaseCallback<LoadPoi.ResponseValues>() {
          @Override
          public void onSuccess(LoadPoi.ResponseValues response) {
            loading = false;
            poi = response.poi();
            // The result is kept even with no view attached, so takeView can show it later.
            if (view == null) return;
            view.showProgress(false);
            view.showPoi(poiLocation, poi);
          }

          @Override
          public void onError(LoadPoi.ResponseValues response) {
            loading = false;
            Log.e(TAG, "[loadPoi.onError] " + response.errorCode() + " " + response.errorMessage());
            if (view == null) return;
            view.showProgress(false);
            view.showPoiLoadingError();
          }
        });
  }

  @Override
  public void onNavigateSelected() {
    // The POI becomes the destination of a new route (no "key-isStop": not the start).
    Bundle bundle = new Bundle();
    bundle.putSerializable("key-location", poiLocation);
    // A resource flag picks the screen: RouteMapActivity with route support, else MapActivity;
    // both read "key-location" and default "key-isStop" to false.
    boolean hasRouting = RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support);
    RadlkarteApplication.get().navigator().startActivity(hasRouting ? RouteMapActivity.class : MapActivity.class, bundle);
  }

  @Override
  public void takeView(PoiDetailContract.View view) {
    this.view = view;
    // Before setPoiLocation there is nothing to replay.
    if (poiLocation != null) {
      view.showPoi(poiLocation, poi);
      view.showProgress(loading);
    }
  }

  @Override
  public void dropView() {
    this.view = null;
  }
}
