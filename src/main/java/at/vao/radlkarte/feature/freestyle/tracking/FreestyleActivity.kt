/*
 * Shows a live map while a freestyle route is recorded, passing location fixes from
 * FreestyleService to FreestylePresenter and drawing what the presenter sends back. onCreate
 * inflates the layout, starts the map loading and the service, and wires the buttons. onMapReady
 * then builds the style, turns on the location puck and starts tracking. Fixes arrive as
 * broadcasts and go to the presenter, which calls back through the View methods to redraw the
 * track, statistics, timer and dialogs. isTrackingRunning and the location component's camera mode
 * together hold the running or paused state that the buttons switch.
 */
package at.vao.radlkarte.feature.freestyle.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.common.NavigationLogging
import at.vao.radlkarte.common.TileSetHelper
import at.vao.radlkarte.common.Window
import at.vao.radlkarte.databinding.ActivityFreestyleBinding
import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.services.FreestyleService

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.pluginscalebar.ScaleBarOptions
import com.mapbox.pluginscalebar.ScaleBarPlugin
import com.mogree.support.application.CoreActivity

class FreestyleActivity : CoreActivity(), FreestyleContract.View, OnMapReadyCallback {

    private val presenter: FreestyleContract.Presenter
    /**
     * Null until onMapReady runs. Every use goes through ?. or a null check, so map calls made
     * earlier are skipped.
     */
    var mapboxMap: MapboxMap? = null
    /**
     * Passed to TileSetHelper.getRestrictionBounds to pick the camera bounds. Nothing in this
     * class changes it from 0.
     */
    private var tileset = 0
    private val freestyleBroadcastReceiver: BroadcastReceiver
    /**
     * True while the screen treats recording as active. It is set after startTracking in
     * onMapReady and in the too-few-coordinates dialog, and cleared by pause and stop. The
     * follow-location and pause buttons branch on it.
     */
    var isTrackingRunning: Boolean = false

    /**
     * Assigned in initFreestyleService during onCreate and read in onDestroy to stop the same
     * service.
     */
    lateinit var freestyleServiceIntent: Intent
    lateinit var binding: ActivityFreestyleBinding

    /**
     * The presenter and receiver are built at construction, before onCreate registers the
     * receiver. Only broadcasts with action "update location" that carry a Location under
     * "extra_location" reach the presenter. Other actions and missing extras are dropped.
     */
    init {
        val navigator = RadlkarteApplication.get().navigator()
        presenter = FreestylePresenter(navigator)
        freestyleBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    if (it.action == "update location") {
                        (it.getParcelableExtra("extra_location") as Location?)?.let { location ->
                            presenter.handleGpsUpdate(location)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreestyleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The MapView must get each lifecycle call: onCreate here, then onStart, onResume,
        // onPause, onStop and onDestroy below. getMapAsync later calls onMapReady.
        binding.mapTracking.onCreate(savedInstanceState)
        binding.mapTracking.getMapAsync(this)

        setupScreenProperties()
        initFreestyleService()
        setupClicks()
    }

    private fun setupScreenProperties() {
        // Lets the layout extend under the system bars. The two spacer views below are then sized
        // to the navigation and status bar heights so controls are not covered. A spacer is hidden
        // when its height is null.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        Window().util().getSoftwareNavigationBarHeight()?.let {
            binding.viewNavigationMargin.layoutParams.height = it
        } ?: run { binding.viewNavigationMargin.isVisible = false }

        Window().util().getStatusBarHeight()?.let {
            binding.statusBarMargin.layoutParams.height = it
        } ?: run { binding.statusBarMargin.isVisible = false }
    }

    private fun initFreestyleService() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("update location")
        // Not exported, so only broadcasts sent from within this app are delivered. It is
        // registered before the service is started.
        ContextCompat.registerReceiver(this, freestyleBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        freestyleServiceIntent = Intent(this, FreestyleService::class.java)
        startService(freestyleServiceIntent)
    }

    private fun setupClicks() {
        // Re-centres the map on the user only while recording. When paused, the camera stays where
        // the user left it.
        binding.actionTrackUserLocation.setOnClickListener {
            if (isTrackingRunning) {
                setCameraMode()
            }
        }
        // Stop clears the running flag and shows the continue label, so a later tap on the pause
        // button takes the resume branch.
        binding.actionTrackingStop.setOnClickListener {
            isTrackingRunning = false
            binding.actionTrackingPause.text = getString(R.string.navigation_continue)
            presenter.stopTracking()
        }
        binding.actionTrackingPause.setOnClickListener {
            // Pausing sets camera mode NONE so the map stops following the user. Resuming restores
            // GPS following through setCameraMode before telling the presenter.
            if (isTrackingRunning) {
                binding.actionTrackingPause.text = getString(R.string.navigation_continue)
                isTrackingRunning = false
                mapboxMap?.locationComponent?.cameraMode = CameraMode.NONE
                presenter.pauseTracking()
            } else {
                binding.actionTrackingPause.text = getString(R.string.navigation_pause)
                isTrackingRunning = true
                setCameraMode()
                presenter.startTracking()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        binding.mapTracking.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapTracking.onResume()
        // The presenter holds this view only between onResume and onPause.
        presenter.takeView(this)
    }

    override fun onPause() {
        // The track line and its source are removed on pause. After resuming, the line reappears
        // only when drawTrackedRoute is called again, which rebuilds both.
        mapboxMap?.getStyle { style ->
            removeLayers(style)
        }
        binding.mapTracking.onPause()
        presenter.dropView()
        super.onPause()
    }

    private fun removeLayers(style: Style) {
        style.removeLayer(MAP_LINE_LAYER)
        // "line-source" is the same string as MAP_LINE_SOURCE.
        style.removeSource("line-source")
    }

    override fun onStop() {
        binding.mapTracking.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // Undoes the setup from initFreestyleService: the receiver registered in onCreate and the
        // service started there.
        unregisterReceiver(freestyleBroadcastReceiver)
        stopService(freestyleServiceIntent)
        NavigationLogging.tearDown()
        binding.mapTracking.onDestroy()
        super.onDestroy()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        // Starts at Austria's centre so the map has a position before any GPS fix.
        // enableLocationComponent moves it to the last known location if one exists.
        mapboxMap.cameraPosition = CameraPosition.Builder()
                .target(MapboxHelper.AUSTRIA_CENTER_POSITION)
                .build()

        // Everything that needs the style runs in this callback after the style loads. The
        // uiSettings block after it applies at once.
        mapboxMap.setStyle(Style.Builder().fromUri(getString(R.string.style_file_url))) {
            // A raster layer at index 0 puts the base map under all style layers, and
            // addForeignCountries then adds its raster below this one. From the bottom, the order
            // is foreign countries, base map, style layers, then the track line that addLineLayer
            // adds on top.
            it.addLayerAt(RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0)
            addForeignCountries(it)

            addLineLayer(it)

            // Zoom cannot go below 5, and the camera target is kept inside the bounds for the
            // current tileset.
            mapboxMap.setMinZoomPreference(5.0)
            mapboxMap.setLatLngBoundsForCameraTarget(
                    TileSetHelper.getRestrictionBounds(
                        this,
                        tileset
                    )
            )

            // The line layer must exist before this call, because the puck is placed above
            // whatever layer is last.
            enableLocationComponent(it)
            enableScaleBar()
            presenter.startTracking()
            this.isTrackingRunning = true
        }
        with(mapboxMap.uiSettings) {
            isCompassEnabled = false
            isLogoEnabled = false
            attributionGravity = Gravity.BOTTOM or Gravity.END
        }
    }

    private fun addForeignCountries(style: Style) {
        // The tile URL and tile size for the foreign-country raster come from TileSetHelper. The
        // size is converted to Int for RasterSource.
        val vaoAustria = TileSetHelper.getVaoAuslandTileSet(this)
        val vaoAustriaTileSize = TileSetHelper.getVaoAuslandTileSize(this).toInt()
        style.addSource(
            RasterSource(
                FOREIGN_COUNTRIES_SOURCE,
                vaoAustria,
                vaoAustriaTileSize
            )
        )
        val rasterLayer = RasterLayer(
            FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE
        )
        rasterLayer.sourceLayer = BASEMAP_SOURCE
        style.addLayerBelow(rasterLayer, BASEMAP_SOURCE)
    }

    private fun enableScaleBar() {
        // Skipped when the map is not ready, since the plugin needs both the MapView and the
        // MapboxMap.
        if (mapboxMap == null)
            return
        val scaleBarPlugin = ScaleBarPlugin(binding.mapTracking, mapboxMap!!)
        val scaleBarOptions = ScaleBarOptions(this@FreestyleActivity).apply {
            setTextColor(R.color.lightGrey)
            setTextSize(R.dimen.text_16)
            setTextBarMargin(R.dimen.margin_4)
            setMetricUnit(true)
        }
        scaleBarPlugin.create(scaleBarOptions)
    }

    private fun enableLocationComponent(style: Style) {
        if (mapboxMap == null)
            return

        // Without location permission nothing is activated: no puck is drawn and the camera stays
        // at the start position. With permission, the last layer at this point is the track line
        // added in onMapReady, so the puck sits above the track.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Draw the location puck above all other layers
            val locationOptions = LocationComponentOptions.builder(this)
                    .layerAbove(style.layers.last().id)
                    .build()

            val locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, style)
                            .locationComponentOptions(locationOptions)
                            .build()

            mapboxMap?.locationComponent?.apply {
                // Activate with a built LocationComponentActivationOptions object
                activateLocationComponent(locationComponentActivationOptions)

                // Enable to make component visible
                isLocationComponentEnabled = true

                // If a last known fix exists, the camera jumps to it at zoom 17 with no tilt and
                // then switches to GPS following. A failure or a null result leaves the camera
                // where it is.
                locationEngine?.getLastLocation(object :
                        LocationEngineCallback<LocationEngineResult> {
                    override fun onSuccess(result: LocationEngineResult?) {
                        result?.lastLocation?.let {
                            mapboxMap?.cameraPosition = CameraPosition.Builder()
                                    .target(LatLng(it.latitude, it.longitude))
                                    .tilt(TILT_DEFAULT)
                                    .zoom(ZOOM_DEFAULT)
                                    .build()
                            this@FreestyleActivity.setCameraMode()
                        }
                    }

                    override fun onFailure(exception: Exception) {}
                })
            }
        }
    }

    private fun setCameraMode() {
        // TRACKING_GPS makes the camera follow location updates, and RenderMode.GPS draws the puck
        // in its GPS style.
        mapboxMap?.locationComponent?.apply {
            cameraMode = CameraMode.TRACKING_GPS
            renderMode = RenderMode.GPS
        }
    }

    private fun addLineLayer(style: Style) {
        // The layer is removed before its source because the map will not drop a source that a
        // layer still uses. The new layer refers to MAP_LINE_SOURCE before that source exists, so
        // it draws nothing until drawTrackedRoute adds the source.
        style.removeLayer(MAP_LINE_LAYER)
        style.removeSource(MAP_LINE_SOURCE)
        style.addLayer(
                LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE).withProperties(
                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                        PropertyFactory.lineWidth(3f),
                        PropertyFactory.lineColor(ContextCompat.getColor(this, R.color.colorPrimary))
                ))
    }

    /**
     * Shows a freestyle route.
     *
     * @param points List of points to draw the trail.
     */
    override fun drawTrackedRoute(points: MutableList<Coordinate>) {
        // Each call rebuilds the line from the full point list. addLineLayer drops the old layer
        // and source, then a new GeoJsonSource is added. Nothing happens while mapboxMap is null.
        mapboxMap?.getStyle {
            addLineLayer(it)
            it.addSource(GeoJsonSource(MAP_LINE_SOURCE, MapboxHelper.getFeatureCollection(points)))
        }
    }

    override fun updateTrackStatistics(speed: String, distance: String, altitude: String) {
        with(binding) {
            outputCurrentSpeed.text = speed
            outputDistance.text = distance
            outputAltitude.text = altitude
        }
    }

    override fun resetSpeedDuringPause(speed: String) {
        binding.outputCurrentSpeed.text = speed
    }

    override fun updateTimer(time: String) {
        binding.outputDuration.text = time
    }

    override fun showGpsLost(show: Boolean) {
        binding.outputNavigationGpsLost.isVisible = show
    }

    override fun showRouteSaved() {
        // Not cancelable, so the only way out is the positive button, which finishes this screen
        // through the navigator.
        MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(R.string.freestyle_save_success_title)
                .setMessage(R.string.freestyle_save_success_message)
                .setPositiveButton(R.string.freestyle_save_success_positive) { _, _ ->
                    RadlkarteApplication.get().navigator().finish()
                }.show()
    }

    override fun showSaveFailure() {
        Toast.makeText(this, R.string.freestyle_save_error, Toast.LENGTH_SHORT).show()
    }

    override fun showToLessCoordinates() {
        // Positive repeats the resume steps of the pause button: label, running flag, camera
        // follow and startTracking. Negative leaves the screen through the navigator.
        MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.freestyle_dialog_title_to_less_coordinates))
                .setMessage(getString(R.string.freestyle_dialog_message_to_less_coordinates))
                .setPositiveButton(getString(R.string.freestyle_dialog_positive_to_less_coordinates)) { _, _ ->
                    binding.actionTrackingPause.text = getString(R.string.navigation_pause)
                    isTrackingRunning = true
                    setCameraMode()
                    presenter.startTracking()
                }.setNegativeButton(getString(R.string.freestyle_dialog_negative_to_less_coordinates)) { _, _ ->
                    RadlkarteApplication.get().navigator().finish()
                }
                .show()
    }

    companion object {
        private const val MAP_LINE_LAYER = "line-layer-id"
        private const val MAP_LINE_SOURCE = "line-source"
        private const val BASEMAP_SOURCE = "basemap-source"
        private const val FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source"
        private const val FOREIGN_COUNTRIES = "foreign-countries"
        private const val TAG = "KotlinFreestyleActivity"
        /**
         * Camera tilt and zoom used when jumping to the last known location.
         */
        private const val TILT_DEFAULT = 0.0
        private const val ZOOM_DEFAULT = 17.0
    }
}
