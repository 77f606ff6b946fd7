/*
 * Lets the user frame a region on a Mapbox map and hands the framed area back to the calling
 * screen as an offline map region. onCreate inflates the layout, passes lifecycle events to the
 * map view and asks for the map asynchronously. onMapReady stores the map, centres the camera and
 * loads the style with a raster basemap layer and a scale bar. The done action checks the current
 * zoom and leads, sometimes after a warning, to a naming dialog. That dialog puts the visible
 * bounds, the zoom and the name into the result through the application navigator and finishes;
 * back sends RESULT_CANCELED instead.
 */
package at.vao.radlkarte.feature.routes.offlinemaps

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.common.TileSetHelper
import at.vao.radlkarte.common.Window
import at.vao.radlkarte.databinding.ActivityOfflineMapChooserBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.pluginscalebar.ScaleBarOptions
import com.mapbox.pluginscalebar.ScaleBarPlugin
import com.mogree.support.application.CoreActivity

/**
 * Also receives the map through OnMapReadyCallback, so onMapReady holds all setup that needs a
 * loaded map.
 */
class OfflineMapChooserActivity : CoreActivity(), OnMapReadyCallback {

    companion object {
        /**
         * Result extra key; the naming dialog stores a LatLngBounds Parcelable under it.
         */
        const val KEY_REGION_BOUNDS = "key_regionBounds"
        /**
         * Result extra key; the naming dialog stores the camera zoom as a Double under it.
         */
        const val KEY_MAX_ZOOM = "key_maxZoom"
        /**
         * Result extra key; the naming dialog stores the non-empty region name under it.
         */
        const val KEY_REGION_NAME = "key_regionName"
        private const val FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source"
        /**
         * Used as both layer id and source id in onMapReady, and as the source layer and anchor
         * layer in addForeignCountries.
         */
        const val BASEMAP_SOURCE = "basemap-source"
        private const val FOREIGN_COUNTRIES = "foreign-countries"
    }

    private lateinit var binding: ActivityOfflineMapChooserBinding
    /**
     * Holds the map only after onMapReady; reading it earlier throws
     * UninitializedPropertyAccessException, which is why the done action checks isInitialized.
     */
    private lateinit var mapboxMap: MapboxMap


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOfflineMapChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map view has to get onCreate with the saved state before getMapAsync; the later
        // lifecycle overrides continue this forwarding.
        binding.mapChooseRegion.onCreate(savedInstanceState)
        binding.mapChooseRegion.getMapAsync(this)

        setupScreenProperties()
        setupToolbar()

        // savedInstanceState is not checked, so the dialog appears again whenever the activity is
        // recreated, for example on rotation.
        showInfoDialog()
    }

    private fun showInfoDialog() {
        val dialogBuilder = MaterialAlertDialogBuilder(this)
        dialogBuilder
                .setTitle(getString(R.string.offline_map_chooser_info_dialog_title))
                .setMessage(getString(R.string.offline_map_chooser_info_dialog_message))
                .setPositiveButton(android.R.string.ok, null)
        dialogBuilder.show()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    @Suppress("DEPRECATION")
    private fun setupScreenProperties() {
        // Content may now draw under the system bars, which is why the margin views below are
        // sized to those bars.
        window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // size systemNavigationBarMargin to the software navigation bar, or hide it if there is none
        val height = Window().util().softwareNavigationBarHeight
        if (height == null) {
            binding.systemNavigationBarMargin.systemNavigationBarMargin.visibility = View.GONE
        }
        else {
            binding.systemNavigationBarMargin.systemNavigationBarMargin.layoutParams.height = height
        }
        // size statusBarMargin to the status bar if height available, otherwise hide it
        val statusBarHeight = Window().util().statusBarHeight
        if (statusBarHeight != null) {
            binding.statusBarMargin.statusBarMargin.layoutParams.height = statusBarHeight
        }
        else {
            binding.statusBarMargin.statusBarMargin.visibility = View.GONE
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_offline_map_chooser, menu)
        return true
    }

    /**
     * Zoom decides the done path. For example, 8.0 shows the error, 9.0 shows the large-region
     * warning, and 10.0 goes straight to naming.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Goes through onBackPressed so that the toolbar arrow also sets the cancel result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        else if (item.itemId == R.id.action_done && ::mapboxMap.isInitialized) {
            // mapboxMap is lateinit and only assigned in onMapReady; a tap before the map is ready
            // does nothing.
            val currentZoom = mapboxMap.cameraPosition.zoom
            // region too large -> abort
            if (currentZoom < 8.5) {
                showBoundingBoxToBigError()
            }
            // large region -> let the user decide
            else if (currentZoom < 9.5) {
                showBoundingBoxLargeInfo()
            }
            // go on defining region bounds and max zoom and then finish this activity
            else {
                showMapNamingDialog()
            }
        }
        else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        // Every branch falls through to super, and its return value is what gets reported.
        return super.onOptionsItemSelected(item)
    }

    private fun showBoundingBoxToBigError() {
        // The only button closes the dialog, which leaves the user on the map to zoom in further.
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.offline_map_chooser_error_title))
                .setMessage(getString(R.string.offline_map_chooser_error_message))
                .setPositiveButton(getString(R.string.offline_map_chooser_error_positive), null)
                .show()
    }

    /**
     * Confirming continues to the naming dialog. Declining only closes the warning, so no result
     * is set yet.
     */
    private fun showBoundingBoxLargeInfo() {
        val activity = this
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.offline_map_chooser_big_warning_title))
                .setMessage(getString(R.string.offline_map_chooser_big_warning_message))
                .setPositiveButton(getString(R.string.offline_map_chooser_big_warning_positive)
                ) { di: DialogInterface, i: Int ->
                    di.dismiss()
                    activity.showMapNamingDialog()
                }
                .setNegativeButton(getString(R.string.offline_map_chooser_big_warning_negative), null)
                .show()
    }

    /**
     * Bounds and zoom are read when OK is tapped, not when the dialog opens, so they match
     * whatever the map shows at that moment.
     */
    private fun showMapNamingDialog() {
        val activity = this

        val alertDialogBuilder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.offline_map_chooser_naming_dialog_title))
                .setMessage(getString(R.string.offline_map_chooser_naming_dialog_message))
                .setView(layoutInflater.inflate(R.layout.include_edittext, null))
                .setPositiveButton(getString(android.R.string.ok)) { dialog: DialogInterface, i: Int ->
                    val regionName =
                        (dialog as AlertDialog).findViewById<AppCompatEditText>(R.id.input_name)?.text?.toString()
                    // For a null or empty name nothing is returned. The dialog still closes,
                    // because AlertDialog buttons dismiss by default.
                    if (!TextUtils.isEmpty(regionName)) {
                        // send region info back to caller activity
                        val extras = Bundle()
                        extras.putParcelable(
                            KEY_REGION_BOUNDS,
                            activity.mapboxMap.projection.visibleRegion.latLngBounds
                        )
                        // The zoom at confirmation, for example 10.2, becomes the region's maximum
                        // zoom.
                        extras.putDouble(KEY_MAX_ZOOM, activity.mapboxMap.cameraPosition.zoom)
                        extras.putString(KEY_REGION_NAME, regionName)
                        val navigator = RadlkarteApplication.get().navigator()
                        // The result has to be set before finish so that the caller receives these
                        // extras.
                        navigator.setActivityResult(Activity.RESULT_OK, extras)
                        navigator.finish()
                        dialog.dismiss()
                    }
                }
                .setNegativeButton(getString(android.R.string.cancel), null)

        // show dialog and set hint of the name input
        alertDialogBuilder.create().apply {
            show()
            // Set after show(), because the dialog builds its content view only then; before that
            // the lookup returns null and the safe call would skip it.
            findViewById<AppCompatEditText>(R.id.input_name)?.hint =
                    getString(R.string.offline_map_chooser_naming_dialog_hint)
        }
    }

    override fun onBackPressed() {
        // send cancel result to caller activity when back button was pressed
        val navigator = RadlkarteApplication.get().navigator()
        // Set before super.onBackPressed finishes the activity, so the caller sees a cancel rather
        // than no result.
        navigator.setActivityResult(Activity.RESULT_CANCELED, null)
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        binding.mapChooseRegion.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapChooseRegion.onResume()
    }

    override fun onPause() {
        // Teardown runs the map view first and then super, the reverse of the startup order above.
        binding.mapChooseRegion.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mapChooseRegion.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        binding.mapChooseRegion.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        binding.mapChooseRegion.onLowMemory()
        super.onLowMemory()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Stored so the done action and the naming dialog can read the camera and projection
        // later.
        this.mapboxMap = mapboxMap
        // set map to Austria
        mapboxMap.cameraPosition =
            CameraPosition.Builder()
                .target(MapboxHelper.AUSTRIA_CENTER_POSITION)
                .build()

        val activity = this

        // The lambda runs once the style has loaded. Index 0 places the basemap raster below every
        // layer the style file defines.
        mapboxMap.setStyle(Style.Builder().fromUri(getString(R.string.style_file_url))) {
            it.addLayerAt(RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0)
            activity.enableScaleBar()
            // 5.0 lies below the 8.5 error threshold, so the user can zoom out past a size the
            // done action would reject.
            mapboxMap.minZoomPreference = 5.0
            // Keeps the camera target inside the bounds TileSetHelper gives for index 0.
            mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(activity, 0))
            val uiSettings = mapboxMap.uiSettings
            uiSettings.isCompassEnabled = false
            uiSettings.isLogoEnabled = false
            uiSettings.attributionGravity = Gravity.BOTTOM or Gravity.START
            // Only the left margin changes; top, right and bottom are passed back at their current
            // values.
            uiSettings.setAttributionMargins(
                    resources.getDimensionPixelSize(R.dimen.margin_4),
                    uiSettings.attributionMarginTop,
                    uiSettings.attributionMarginRight,
                    uiSettings.attributionMarginBottom
            )
        }
    }

    /**
     * Builds a raster source from the tile URL template and a tile size cut to Int. Its layer goes
     * below the basemap layer, which then draws over it.
     */
    private fun addForeignCountries(style: Style) {
        val tileUrlTemplate =
            TileSetHelper.getVaoAuslandTileSet(this)
        val tileSize = TileSetHelper.getVaoAuslandTileSize(this)
        style.addSource(RasterSource(FOREIGN_COUNTRIES_SOURCE, tileUrlTemplate, tileSize.toInt()))

        val layer = RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE)
        layer.setSourceLayer(BASEMAP_SOURCE)
        style.addLayerBelow(layer, BASEMAP_SOURCE)
    }

    private fun enableScaleBar() {
        // Needs both the map view and the loaded map, so it is called from the style callback
        // after mapboxMap has been assigned.
        val scaleBarPlugin = ScaleBarPlugin(binding.mapChooseRegion, mapboxMap)
        val scaleBarOptions = ScaleBarOptions(this).apply {
            setTextColor(R.color.lightGrey)
            setTextSize(R.dimen.text_16)
            setMetricUnit(true)
            setTextBarMargin(R.dimen.margin_4)
            // Without a status bar height, the top margin comes from a dimension resource.
            // Otherwise it is the status bar height in pixels, so the scale bar sits below that
            // bar.
            if (Window().util().statusBarHeight == null) {
                setMarginTop(R.dimen.margin_16)
            }
            else {
                setMarginTop(Window().util().statusBarHeight!!.toFloat())
            }
        }
        scaleBarPlugin.create(scaleBarOptions)
    }
}
