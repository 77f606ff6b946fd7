/*
 * Shows one freestyle route on a Mapbox map with its title, duration, distance, altitude and
 * average speed, and offers save, delete and close actions. Built with a route object, the title
 * is editable and save is shown; built with a unique id, the title is read-only, delete is shown
 * and the presenter loads the route. onViewCreated starts the map asynchronously and attaches the
 * presenter. Once the style has loaded in onMapReady, the mode is applied, the id goes to the
 * presenter and any route already held is drawn. The presenter answers through drawTrackedRoute or
 * loadRouteError, and the fragment's lifecycle callbacks are forwarded to the MapView.
 */
package at.vao.radlkarte.feature.freestyle.overview

import android.app.AlertDialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.Distance
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.common.TileSetHelper
import at.vao.radlkarte.common.Window
import at.vao.radlkarte.databinding.FragmentFreestyleRouteOverviewBinding
import at.vao.radlkarte.domain.interfaces.FreestyleRoute

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.pluginscalebar.ScaleBarOptions
import com.mapbox.pluginscalebar.ScaleBarPlugin

import kotlin.math.roundToInt

class FreestyleRouteOverviewFragment : Fragment(), FreestyleRouteOverviewContract.View, OnMapReadyCallback {

  /**
   * Save receives the entered title and delete receives the route's objectId; close reaches the
   * listener only on an instance built with a route object.
   */
  interface OverviewClickListener {
    fun onClickedSave(routeName: String)
    fun onClickedDelete(uniqueId: String)
    fun onClickClose()
  }

  /**
   * Holds this view from takeView in onViewCreated and onResume until dropView in onDestroy.
   */
  private val presenter = FreestyleRouteOverviewPresenter()

  /**
   * Tile set index that onMapReady passes to TileSetHelper.getRestrictionBounds; this class leaves
   * it at 0.
   */
  private var tileset: Int = 0
  /**
   * Set in onMapReady. Until then, drawTrackedRoute only fills in the summary and enableScaleBar
   * does nothing.
   */
  private var mapboxMap: MapboxMap? = null
  /**
   * The route given to newInstance, or the last one drawn. onMapReady draws it once the style is
   * ready, and delete reads its objectId.
   */
  private var route: FreestyleRoute? = null
  /**
   * Non-empty only on an instance built from a stored id. onMapReady uses it to pick the read-only
   * delete mode and to ask the presenter for the route.
   */
  private var uniqueId: String? = null

  /**
   * True from the id factory and false from the route factory. It decides whether the status bar
   * spacer is sized, and whether close pops the back stack or calls the listener.
   */
  private var loadRoute = false

  /**
   * Set by both newInstance factories; a click before it is set throws
   * UninitializedPropertyAccessException. An instance rebuilt by the system has none and closes
   * itself in onCreate.
   */
  lateinit var listener: OverviewClickListener

  lateinit var binding: FragmentFreestyleRouteOverviewBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only a rebuild by the system (e.g. a rotation) brings a saved state; the route, id and
    // listener of newInstance are lost then, so the screen it was opened from shows again.
    if (savedInstanceState != null) {
      parentFragmentManager.popBackStack()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
    binding = FragmentFreestyleRouteOverviewBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val binding = binding
    super.onViewCreated(view, savedInstanceState)

    if (loadRoute) {
      setupScreenProperties()
    }

    with(binding) {
      // The MapView must get onCreate before getMapAsync; onMapReady is called back once the map
      // is ready.
      mapView.onCreate(savedInstanceState)
      mapView.getMapAsync(this@FreestyleRouteOverviewFragment)
      presenter.takeView(this@FreestyleRouteOverviewFragment)
    }

    setupClicks()
  }

  private fun setupScreenProperties() {
    val binding = binding
    activity?.let {
      // Non-zero only when the window lays out behind the system bars, so the spacer has to take
      // the status bar's height.
      val isLayoutNoLimits = it.window.attributes.run { flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS }
      if (isLayoutNoLimits != 0) {
        val margin = binding.statusBarMargin
        val params = margin.layoutParams
        // The height falls back to 0 when the status bar height is unknown.
        params.height = Window().util().statusBarHeight ?: 0
      }
    }
  }

  private fun setupClicks() {
    val binding = binding
    with(binding) {
      actionSave.setOnClickListener {
        // An empty title is refused with a dialog, so onClickedSave only ever receives non-empty
        // text.
        if (TextUtils.isEmpty(inTitle.text)) {
          AlertDialog.Builder(context)
                  .setMessage(R.string.freestyle_no_title_error)
                  .setPositiveButton(android.R.string.ok, null)
                  .show()
        } else {
          listener.onClickedSave(inTitle.text.toString())
        }
      }

      actionDelete.setOnClickListener {
        AlertDialog.Builder(context)
                .setMessage(R.string.freestyle_delete_question)
                .setPositiveButton(R.string.freestyle_button_delete) { dialog, _ ->
                  route?.objectId()?.let { listener.onClickedDelete(it) }
                  // The screen is popped even when no route or objectId was present, in which case
                  // the listener hears nothing.
                  RadlkarteApplication.get().navigator().popBackstack()
                  dialog.dismiss()
                }
                .show()
      }

      actionClose.setOnClickListener {
        // An instance opened from an id closes itself through the app navigator, while one built
        // with a route leaves closing to its listener.
        if (loadRoute) {
          RadlkarteApplication.get().navigator().popBackstack()
        } else {
          listener.onClickClose()
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Each host lifecycle event is forwarded to the MapView. Start and resume run after super;
    // stop and pause run before it.
    binding.mapView.onStart()
  }

  override fun onStop() {
    binding.mapView.onStop()
    super.onStop()
  }

  override fun onResume() {
    super.onResume()
    binding.mapView.onResume()
    // Attaches the presenter again on every resume, after the first attach in onViewCreated.
    presenter.takeView(this)
  }

  override fun onPause() {
    binding.mapView.onPause()
    super.onPause()
  }

  override fun onDestroy() {
    presenter.dropView()
    // An overview rebuilt by the system closes in onCreate, before it has a view.
    if (::binding.isInitialized) binding.mapView.onDestroy()
    super.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Lets the MapView store its own state in the bundle that is later handed back to
    // mapView.onCreate.
    binding.mapView.onSaveInstanceState(outState)
  }

  override fun onMapReady(mapboxMap: MapboxMap) {
    val binding = binding

    this.mapboxMap = mapboxMap

    // The camera starts at MapboxHelper.AUSTRIA_CENTER_POSITION until a drawn route animates it
    // away.
    mapboxMap.setCameraPosition(CameraPosition.Builder().target(MapboxHelper.AUSTRIA_CENTER_POSITION).build())

    // Layers, sources and route drawing all need the style, so they run in this callback after the
    // style file has loaded.
    mapboxMap.setStyle(Style.Builder().fromUri(getString(R.string.style_file_url))) { style ->

      if (!TextUtils.isEmpty(uniqueId)) {
        // A non-empty uniqueId means a stored route: the title is read-only, delete replaces save
        // and the presenter loads the route. Otherwise the new route gets an editable title.
        binding.viewTextLayout.hint = getString(R.string.freestyle_title_hint)
        binding.inTitle.isEnabled = false
        binding.actionSave.visibility = View.GONE
        binding.actionDelete.visibility = View.VISIBLE
        uniqueId?.let {
          presenter.loadRoute(it)
        }
      } else {
        binding.viewTextLayout.hint = getString(R.string.freestyle_add_title_hint)
        binding.inTitle.isEnabled = true
        binding.actionSave.visibility = View.VISIBLE
        binding.actionDelete.visibility = View.GONE
      }
      // Inserted at index 0, below every style layer. Its id is also the anchor that
      // addForeignCountries places the foreign layer beneath.
      style.addLayerAt(RasterLayer("basemap-source", "basemap-source"), 0)
      addForeignCountries(style)
      enableScaleBar()

      // Zoom cannot go below 5, and the camera target is kept inside the tile set's restriction
      // bounds; without a context, null is passed as the bounds.
      mapboxMap.setMinZoomPreference(5.0)
      mapboxMap.setLatLngBoundsForCameraTarget(context?.let { TileSetHelper.getRestrictionBounds(it, tileset) })

      // A route from newInstance is drawn here because the style now exists; an id-loaded route
      // arrives from the presenter through drawTrackedRoute.
      route?.let {
        drawTrackedRoute(it)
      }
    }

    // padding is ordered left, top, right, bottom
    mapboxMap.padding.let {
      // The top padding becomes the status bar height so the map content clears the bar; the old
      // top value is kept when the height is unknown. For example, padding [0, 0, 0, 0] with a bar
      // height of 24 becomes [0, 24, 0, 0].
      val paddingTop = Window().util().statusBarHeight ?: it[1]
      mapboxMap.setPadding(it[0], paddingTop, it[2], it[3])
    }

    mapboxMap.uiSettings.run {
      // The compass goes bottom-left with a margin_4 left and margin_16 bottom margin, keeping its
      // current top and right margins; the logo is hidden and attribution sits bottom-right.
      compassGravity = Gravity.START or Gravity.BOTTOM
      setCompassMargins(resources.getDimension(R.dimen.margin_4).roundToInt(), mapboxMap.uiSettings.compassMarginTop, mapboxMap.uiSettings.compassMarginRight, resources.getDimension(R.dimen.margin_16).roundToInt())
      isLogoEnabled = false
      attributionGravity = Gravity.END or Gravity.BOTTOM
    }
  }

  private fun addForeignCountries(style: Style) {
    // Without a context the tile set cannot be read, so no source or layer is added.
    context ?: return

    val source = RasterSource(FOREIGN_COUNTRIES_SOURCE, TileSetHelper.getVaoAuslandTileSet(requireContext()), TileSetHelper.getVaoAuslandTileSize(requireContext()))
    style.addSource(source)
    // The layer reads from the foreign-countries raster source, with its sourceLayer set to the
    // basemap id.
    val foreignCountriesLayer = RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE).apply { sourceLayer = BASEMAP_SOURCE }

    // Relies on the basemap layer that onMapReady adds at index 0 just before this call.
    style.addLayerBelow(foreignCountriesLayer, BASEMAP_SOURCE)
  }

  private fun enableScaleBar() {
    // Both the map and a context are needed; otherwise no scale bar is created.
    mapboxMap ?: return
    context ?: return

    val scaleBarPlugin = ScaleBarPlugin(binding.mapView, mapboxMap!!)
    val scaleBarOptions = ScaleBarOptions(requireContext()).apply {
      // Colour and sizes are passed as resource ids.
      setTextColor(R.color.lightGrey)
      setTextSize(R.dimen.text_16)
      setTextBarMargin(R.dimen.margin_4)
      // The top margin matches the status bar height, or the map's top padding when the height is
      // unknown.
      setMarginTop(Window().util().statusBarHeight?.toFloat() ?: mapboxMap!!.padding[1].toFloat())
      setMetricUnit(true)
    }
    scaleBarPlugin.create(scaleBarOptions)
  }

  override fun drawTrackedRoute(route: FreestyleRoute) {
    // The route is stored first so onMapReady can draw it later if the style is not ready, and the
    // summary is filled in either way.
    this.route = route

    displayRouteSummary(route)

    // Without a map or a loaded style, drawing stops here; onMapReady draws the stored route
    // later.
    val style = mapboxMap?.style ?: return
    // Each layer and source is removed before being re-added, so a second call replaces the
    // previous route instead of adding another with the same id.
    style.removeLayer(MAP_LINE_LAYER)
    style.removeSource(MAP_LINE_SOURCE)
    style.addLayer(
            LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE)
                    .withProperties(
                            lineCap(Property.LINE_CAP_ROUND),
                            lineJoin(Property.LINE_JOIN_ROUND),
                            lineWidth(3f),
                            lineColor(resources.getColor(R.color.colorPrimary))
                    )
    )
    style.addSource(GeoJsonSource(MAP_LINE_SOURCE, MapboxHelper.getFeatureCollection(route.coordinates())))

    // first() and last() throw on an empty list, so the route must hold at least one coordinate.
    val startPosition = route.coordinates().first()
    val startMarkerFeature = Feature.fromGeometry(Point.fromLngLat(startPosition.longitude(), startPosition.latitude()))
    style.removeLayer(MAP_START_SYMBOL_LAYER)
    style.removeSource(MAP_START_SYMBOL_SOURCE)
    style.addSource(GeoJsonSource(MAP_START_SYMBOL_SOURCE, FeatureCollection.fromFeature(startMarkerFeature)))
    style.addImage(MAP_START_MARKER_SOURCE, BitmapFactory.decodeResource(this.resources, R.drawable.map_poi_a))
    // The iconOffset of -19 moves each marker icon 19 units up from its point.
    style.addLayer(SymbolLayer(MAP_START_SYMBOL_LAYER, MAP_START_SYMBOL_SOURCE)
            .withProperties(
                    iconImage(MAP_START_MARKER_SOURCE),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -19f))
            )
    )

    val endPosition = route.coordinates().last()
    val endMarkerFeature = Feature.fromGeometry(Point.fromLngLat(endPosition.longitude(), endPosition.latitude()))
    style.removeLayer(MAP_END_SYMBOL_LAYER)
    style.removeSource(MAP_END_SYMBOL_SOURCE)
    style.addSource(GeoJsonSource(MAP_END_SYMBOL_SOURCE, FeatureCollection.fromFeature(endMarkerFeature)))
    style.addImage(MAP_END_MARKER_SOURCE, BitmapFactory.decodeResource(this.resources, R.drawable.map_poi_b))
    // The end marker sits below the start marker, so the start icon stays on top where the two
    // overlap, as on a round trip.
    style.addLayerBelow(SymbolLayer(MAP_END_SYMBOL_LAYER, MAP_END_SYMBOL_SOURCE)
            .withProperties(
                    iconImage(MAP_END_MARKER_SOURCE),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -19f))
            ), MAP_START_SYMBOL_LAYER)

    // Fits the camera to every route point, with a margin_56 inset, over a 1000 ms animation. A
    // single point is centred instead.
    val builder = LatLngBounds.Builder()
    route.coordinates().forEach {
      builder.include(LatLng(it.latitude(), it.longitude()))
    }
    mapboxMap?.run {
      animateCamera(
              if (route.coordinates().size < 2) CameraUpdateFactory.newLatLng(LatLng(startPosition.latitude(), startPosition.longitude()))
              else CameraUpdateFactory.newLatLngBounds(builder.build(), resources.getDimension(R.dimen.margin_56).toInt()),
              1000
      )
    }
  }

  private fun displayRouteSummary(route: FreestyleRoute) {
    val binding = binding

    val distance = route.distance()
    // travelTime is divided by 1000 to get seconds, so distance in metres over seconds gives m/s,
    // and ×3.6 gives km/h. For example, 9000 m over 1,800,000 ms is 1800 s, which is 5 m/s or 18
    // km/h.
    val avgSpeed = route.travelTime().div(1000f).let {
      if (it > 0f) {
        3.6f * (distance / it)
      } else {
        // A zero or negative travel time gives 0 instead of dividing by zero.
        0f
      }
    }

    // An empty title leaves the current text in the field unchanged.
    if (!TextUtils.isEmpty(route.title())) {
      binding.inTitle.setText(route.title())
    }

    binding.outputDuration.text = route.displayTravelTime()

    // The distance is truncated to a whole number before it is formatted.
    binding.outputDistance.text = Distance().util().formatAndCluster(distance.toLong())

    // A downhill altitude of -1 hides its group, while uphill is always shown.
    if (route.downhillAltitude() == -1) {
      binding.downhillAltitudeGroup.visibility = View.GONE
    } else {
      binding.downhillAltitudeGroup.visibility = View.VISIBLE
      binding.outputDownhillAltitude.text = "${route.downhillAltitude()} m"
    }

    binding.outputUphillAltitude.text = "${route.uphillAltitude()} m"

    // The speed is rounded to whole km/h, so 17.6 is shown as "18 km/h".
    binding.outputAverageSpeed.text = String.format(SPEED_FORMAT, avgSpeed)
  }

  override fun loadRouteError() {
    // Only a short toast is shown; the screen stays open with the summary empty.
    Toast.makeText(context, getString(R.string.freestyle_load_route_error), Toast.LENGTH_SHORT).show()
  }


  companion object {
    /**
     * These are the ids of the style images, layers and sources that drawTrackedRoute removes and
     * re-adds under the same names.
     */
    private const val MAP_END_MARKER_SOURCE = "markerend-source"
    private const val MAP_END_SYMBOL_LAYER = "endsymbollayer"
    private const val MAP_END_SYMBOL_SOURCE = "endsymbol-source"
    private const val MAP_LINE_LAYER = "line-layer-id"
    private const val MAP_LINE_SOURCE = "line-source"
    private const val MAP_START_MARKER_SOURCE = "markerstart-source"
    private const val MAP_START_SYMBOL_LAYER = "startsymbollayer"
    private const val MAP_START_SYMBOL_SOURCE = "startsymbol-source"
    private const val FOREIGN_COUNTRIES = "foreign-countries"
    private const val FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source"
    private const val BASEMAP_SOURCE = "basemap-source"

    private const val SPEED_FORMAT = "%.0f km/h"

    private const val DURATION_FORMAT_H = "%02d:%02d h"
    private const val DURATION_FORMAT_MIN = "%02d:%02d min"

    private const val TAG = "FreestyleRouteOverviewFragment"

    /**
     * For a route not yet saved: save is shown, the title is editable and close goes to the
     * listener.
     */
    fun newInstance(route: FreestyleRoute, listener: OverviewClickListener) = FreestyleRouteOverviewFragment().apply {
      this.route = route
      this.listener = listener
      this.loadRoute = false
    }

    /**
     * For a stored route: the presenter loads it by id once the map style is ready, and close pops
     * the back stack.
     */
    fun newInstance(uniqueId: String, listener: OverviewClickListener) = FreestyleRouteOverviewFragment().apply {
      this.uniqueId = uniqueId
      this.listener = listener
      this.loadRoute = true
    }
  }
}
