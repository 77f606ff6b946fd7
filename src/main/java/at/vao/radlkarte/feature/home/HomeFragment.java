/*
 * Home map screen that takes over a map tap when the base class accepts it. It stops listening for
 * more taps, marks the point and hands it to the presenter. It reports every tap as consumed.
 */
package at.vao.radlkarte.feature.home;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class HomeFragment extends BaseHomeFragment {

  public HomeFragment() {
    // Required empty public constructor
  }

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public boolean onMapClick(LatLng latLng) {
    if (super.onMapClick(latLng)) {
      // Removing the listener first means more taps are ignored until it is registered again, so
      // two lookups cannot overlap.
      mapboxMap.removeOnMapClickListener(this);
      clickedPosition = latLng;
      drawClickedPosition(latLng);
      presenter.onClickedPointOnMap(latLng);
    }
    return true;
  }

}
