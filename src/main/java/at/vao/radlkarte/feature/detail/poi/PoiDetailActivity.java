/*
 * Shows one POI passed in the start intent. onCreate reads the Location, wires the toolbar, image
 * pager and navigate button, starts the MapView and hands the location to the presenter, which
 * loads the details and calls back showProgress, showPoi or showPoiLoadingError. The map is drawn
 * in onMapReady from the same Location and does not depend on the loaded details. The MapView gets
 * each lifecycle call in step with the activity, but the activity finishes early when the extra is
 * missing, so later lifecycle methods skip the MapView when poiLocation is null.
 */
package at.vao.radlkarte.feature.detail.poi;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.databinding.ActivityPoiDetailBinding;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.PoiProperty;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mogree.support.application.CoreActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;

/**
 * Details of a POI tapped on the home map (extra "key-poiLocation"): title, description, image,
 * a map with its marker, and "navigate" to plan a route to it.
 */
public class PoiDetailActivity extends CoreActivity implements PoiDetailContract.View, OnMapReadyCallback {

  /**
   * Key of the Serializable Location extra; onCreate finishes the activity when it is absent or
   * null.
   */
  public static final String POI_LOCATION = "key-poiLocation";

  /**
   * IDs of the style source, image and layers added in onMapReady; the basemap layer reuses the
   * source ID as its own layer ID.
   */
  private static final String BASEMAP_SOURCE = "basemap-source";
  private static final String POI_MARKER_IMAGE = "poi-marker-image";
  private static final String POI_MARKER_SOURCE = "poi-marker-source";
  private static final String POI_MARKER_LAYER = "poi-marker-layer";
  /**
   * Camera zoom used when the map is centred on the POI.
   */
  private static final double POI_ZOOM = 15;

  /**
   * A new presenter for each activity instance, so its state lives only as long as this activity.
   */
  private final PoiDetailContract.Presenter presenter = PoiDetailPresenter.get();
  private final ImagePagerAdapter imageAdapter = new ImagePagerAdapter();

  private ActivityPoiDetailBinding binding;
  private Location poiLocation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityPoiDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Without a location nothing can be shown; returning right after finish also skips
    // MapView.onCreate, which is why the later lifecycle methods test poiLocation before
    // forwarding to the MapView.
    poiLocation = (Location) getIntent().getSerializableExtra(POI_LOCATION);
    if (poiLocation == null) {
      finish();
      return;
    }

    setSupportActionBar(binding.toolbar);
    if (getSupportActionBar() != null) {
      // Empty toolbar title; showPoi puts the POI title into outputDetailPoiTitle instead.
      getSupportActionBar().setTitle("");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    binding.pagerCollapsingToolbar.setAdapter(imageAdapter);
    // The indicator follows the pager's pages, of which showPoi supplies at most one.
    binding.indicatorCollapsingToolbar.setViewPager(binding.pagerCollapsingToolbar);
    binding.actionDetailPoiNavigate.setOnClickListener(v -> presenter.onNavigateSelected());

    // The MapView needs onCreate with the saved state before getMapAsync; onMapReady runs later,
    // once the map is ready.
    binding.mapviewDetailPoi.onCreate(savedInstanceState);
    binding.mapviewDetailPoi.getMapAsync(this);

    // takeView comes first, so the presenter already has a view when setPoiLocation shows the
    // location without details and switches progress on; at this point takeView finds no location
    // and shows nothing.
    presenter.takeView(this);
    presenter.setPoiLocation(poiLocation);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (poiLocation != null) binding.mapviewDetailPoi.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (poiLocation != null) binding.mapviewDetailPoi.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (poiLocation != null) binding.mapviewDetailPoi.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (poiLocation != null) binding.mapviewDetailPoi.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // With the view detached, load callbacks that arrive after destruction only update the
    // presenter's own state.
    presenter.dropView();
    if (poiLocation != null) binding.mapviewDetailPoi.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    binding.mapviewDetailPoi.onLowMemory();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The up arrow behaves like back.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onMapReady(@NonNull MapboxMap mapboxMap) {
    // The map uses the intent's coordinates, so it is drawn even when loading the details fails.
    LatLng position = new LatLng(poiLocation.latitude(), poiLocation.longitude());
    // The basemap raster source comes from tile set 0; its layer and the marker are added only in
    // the callback, after the style has loaded.
    mapboxMap.setStyle(new Style.Builder().withSource(new RasterSource(BASEMAP_SOURCE, TileSetHelper.getTileSet(this, 0), TileSetHelper.getTileSize(this, 0))),
        style -> {
          style.addLayer(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE));

          List<Feature> features = new ArrayList<>();
          // GeoJSON points take longitude first, then latitude.
          features.add(Feature.fromGeometry(Point.fromLngLat(position.getLongitude(), position.getLatitude())));
          style.addSource(new GeoJsonSource(POI_MARKER_SOURCE, FeatureCollection.fromFeatures(features)));
          style.addImage(POI_MARKER_IMAGE, BitmapFactory.decodeResource(getResources(), R.drawable.poidetail_poi));
          // The marker may overlap other symbols and is shifted 19 upward from its anchor, since a
          // negative y offset moves it up.
          style.addLayer(new SymbolLayer(POI_MARKER_LAYER, POI_MARKER_SOURCE).withProperties(
              iconImage(POI_MARKER_IMAGE),
              iconAllowOverlap(true),
              iconOffset(new Float[] {0f, -19f})));
        });
    // The camera is set at once, without waiting for the style, centring the POI at zoom 15.
    mapboxMap.setCameraPosition(new CameraPosition.Builder().target(position).zoom(POI_ZOOM).build());
    mapboxMap.getUiSettings().setLogoEnabled(false);
  }

  @Override
  public void showProgress(boolean show) {
    binding.containerProgressPoi.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showPoi(Location location, PoiProperty poi) {
    // The title falls back to the location name when there are no details (poi null, as while
    // loading) or their title is empty.
    String title = poi != null && !TextUtils.isEmpty(poi.title(null)) ? poi.title(null) : location.name();
    binding.outputDetailPoiTitle.setText(title);

    String description = poi != null ? poi.description(null) : null;
    if (!TextUtils.isEmpty(description)) {
      // The description is HTML; LinkMovementMethod makes its links tappable. A missing or empty
      // description hides the view.
      binding.outputDetailPoiDescription.setText(Html.fromHtml(description));
      binding.outputDetailPoiDescription.setMovementMethod(LinkMovementMethod.getInstance());
      binding.outputDetailPoiDescription.setVisibility(View.VISIBLE);
    } else {
      binding.outputDetailPoiDescription.setVisibility(View.GONE);
    }

    // At most one image, the POI's imageUrl; with none, the fallback header image replaces the
    // pager and its indicator.
    List<String> images = new ArrayList<>();
    if (poi != null && !TextUtils.isEmpty(poi.imageUrl())) images.add(poi.imageUrl());
    imageAdapter.set(images);
    binding.imageHeaderFallback.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    binding.pagerCollapsingToolbar.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
    binding.indicatorCollapsingToolbar.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showPoiLoadingError() {
    // A short toast only; title and map built from the Location stay on screen.
    Toast.makeText(this, R.string.poi_detail_loading_error_message, Toast.LENGTH_SHORT).show();
  }

  /**
   * One page per image URL.
   */
  private static class ImagePagerAdapter extends PagerAdapter {

    /**
     * The adapter's own copy of the URLs; set replaces all of them.
     */
    private final List<String> imageUrls = new ArrayList<>();

    void set(List<String> urls) {
      imageUrls.clear();
      imageUrls.addAll(urls);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      // instantiateItem returns the ImageView itself as the page key, so a view matches a key only
      // when both are the same object.
      return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Each page is a new ImageView filling the pager; Picasso loads the URL asynchronously,
      // scaled to fit and cropped to the centre.
      ImageView imageView = new ImageView(container.getContext());
      container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      Picasso.get().load(imageUrls.get(position)).fit().centerCrop().into(imageView);
      return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // Removes the page view that instantiateItem added.
      container.removeView((View) object);
    }
  }
}
