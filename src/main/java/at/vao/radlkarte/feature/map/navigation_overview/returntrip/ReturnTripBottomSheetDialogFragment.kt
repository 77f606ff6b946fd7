/*
 * Shows a proposed return trip in a bottom sheet with a small, non-interactive Mapbox map, and
 * lets the user save it offline or decline it. newInstance hands the route inputs to the presenter
 * and stores the interaction listener. onCreateDialog then builds the binding, the map view, the
 * click handlers and three reusable alert dialogs. The fragment forwards its lifecycle to the
 * MapView, and it attaches itself to the presenter only between onResume and onPause. Once the map
 * style has loaded, presenter.mapReady() runs, and the ReturnTripContract.View methods below draw
 * markers, the route and arrow images, or show the outcome. Every way out of the sheet dismisses
 * it and reports either noReturnTrip or doneSaving to the listener.
 */
package at.vao.radlkarte.feature.map.navigation_overview.returntrip

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible

import at.vao.radlkarte.R
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.common.TileSetHelper
import at.vao.radlkarte.common.Window
import at.vao.radlkarte.databinding.DialogNavigationOverviewReturntripBinding
import at.vao.radlkarte.domain.interfaces.Location
import at.vao.radlkarte.domain.interfaces.RouteNavigation
import at.vao.radlkarte.domain.interfaces.Trip
import at.vao.radlkarte.feature.map.ViaLocation
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripPresenter.TripStorageErrorCause.INVALID_TRIP
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripPresenter.TripStorageErrorCause.MAP_DOWNLOAD_ERROR
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripPresenter.TripStorageErrorCause.MISSING_COORDINATES
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripPresenter.TripStorageErrorCause.MISSING_RETURN_CATEGORY
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripPresenter.TripStorageErrorCause.TRIP_STORAGE_FAILED

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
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
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineDasharray
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.RasterSource

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreateDialog delivers the map to
 * onMapReady. Implements ReturnTripContract.View so the presenter can drive the sheet.
 */
class ReturnTripBottomSheetDialogFragment :
    BottomSheetDialogFragment(),
    OnMapReadyCallback,
    ReturnTripContract.View {
    /**
     * The ids below name style sources, layers and images. Each drawing method removes the old
     * layer and source under the same id before adding new ones, so repeated calls keep one copy
     * of each. The *_MARKER_SOURCE names are used only as image ids in style.addImage, not as
     * sources.
     */
    companion object {
        private const val MAP_LINE_SOURCE = "line-source"
        private const val MAP_LINE_LAYER = "linelayer"
        private const val MAP_DASHED_LINE_SOURCE = "dashedline-source"
        private const val MAP_DASHED_LINE_LAYER = "dashedlinelayer"
        private const val MAP_START_MARKER_SOURCE = "markerstart-source"
        private const val MAP_START_SYMBOL_SOURCE = "startsymbol-source"
        private const val MAP_START_SYMBOL_LAYER = "startsymbollayer"
        private const val MAP_END_MARKER_SOURCE = "markerend-source"
        private const val MAP_END_SYMBOL_SOURCE = "endsymbol-source"
        private const val MAP_END_SYMBOL_LAYER = "endsymbollayer"
        private const val MAP_MID_MARKER_SOURCE = "markermid-source"
        private const val MAP_MID_SYMBOL_SOURCE = "midsymbol-source"
        private const val MAP_MID_SYMBOL_LAYER = "midsymbollayer"
        private const val DIRECTION_ARROW_SOURCE = "directionArrow-source"
        private const val DIRECTION_ARROW_LAYER = "directionArrowlayer"

        /**
         * BASEMAP_SOURCE serves as both layer id and source id of the raster layer added at index
         * 0 in onMapReady. It is also the layer that addForeignCountries inserts below and the
         * source-layer name it sets.
         */
        private const val BASEMAP_SOURCE = "basemap-source"
        private const val FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source"
        private const val FOREIGN_COUNTRIES = "foreign-countries"

        /**
         * The route inputs go straight to presenter.setup and the listener into a field. Nothing
         * is written to the fragment's arguments Bundle, so both live only in this instance.
         */
        fun newInstance(
            startLocation: Location,
            destLocation: Location,
            viaStops: List<ViaLocation>,
            routeNavigation: RouteNavigation,
            groupFilter: String,
            interactionListener: ReturnTripBottomSheetInteractionListener
        ): ReturnTripBottomSheetDialogFragment {
            // apply runs on the new instance before any lifecycle callback, so the presenter is
            // set up before onCreateDialog or onResume can reach it.
            return ReturnTripBottomSheetDialogFragment().apply {
                presenter.setup(startLocation, destLocation, viaStops, routeNavigation, groupFilter)
                this.interactionListener = interactionListener
            }
        }
    }

    /**
     * noReturnTrip is reported for the decline button, for the negative button of either error
     * dialog, and when returnTripLoaded finds no drawable route. doneSaving is reported only after
     * the success dialog is confirmed.
     */
    interface ReturnTripBottomSheetInteractionListener {
        fun noReturnTrip()
        fun doneSaving()
    }

    // views
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Assigned in onCreateDialog. onStart, the lifecycle forwards and the view methods all read it
     * without a check.
     */
    lateinit var binding: DialogNavigationOverviewReturntripBinding
    /**
     * Assigned only at the end of onMapReady. setWaypointsToMap, returnTripLoaded and
     * setDirectionArrowImages read it, so they must not run before the map is ready.
     */
    lateinit var mapboxMap: MapboxMap
    /**
     * The three dialogs are built once in setupDialogs, but only if a context exists then. The
     * show methods below assume they were built.
     */
    private lateinit var saveOfflineSuccessDialog: AlertDialog
    private lateinit var offlineErrorDialog: AlertDialog
    private lateinit var loadTripErrorDialog: AlertDialog


    // data/logic
    val presenter: ReturnTripContract.Presenter = ReturnTripPresenter()
    /**
     * Set only by newInstance. Every button path that closes the sheet calls it.
     */
    lateinit var interactionListener: ReturnTripBottomSheetInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system without the setup and listener that only newInstance sets: close.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is cast to BottomSheetDialog to reach its behavior. The binding is created
        // here rather than in onCreateView, so it already exists when onStart and the lifecycle
        // forwards touch it, except onDestroy of a sheet closed in onCreate.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Inflated without a parent and handed to the dialog as its content view.
        val sheetLayout = View.inflate(context, R.layout.dialog_navigation_overview_returntrip, null)
        binding = DialogNavigationOverviewReturntripBinding.bind(sheetLayout)
        dialog.setContentView(binding.root)
        // Kept so that onStart can force the sheet expanded and stop it from being dragged.
        bottomSheetBehavior = dialog.behavior



        // The MapView needs onCreate before getMapAsync. Its later lifecycle calls (onStart,
        // onResume, onPause, onStop, onDestroy) are forwarded from the matching fragment
        // callbacks.
        binding.mapReturnTrip.apply {
            onCreate(savedInstanceState)
            getMapAsync(this@ReturnTripBottomSheetDialogFragment)
        }

        // Both calls need the binding assigned just above. setupDialogs also needs an attached
        // context.
        setupClicks()
        setupDialogs()

        return dialog
    }

    /**
     * All three dialogs are built once and reused, so the show methods can check isShowing. The
     * context captured as it is the one present when the dialogs were built.
     */
    private fun setupDialogs() {
        context?.let {
            offlineErrorDialog = MaterialAlertDialogBuilder(it)
                .setTitle(getString(R.string.return_trip_dialog_title_save_error))
                .setMessage(getString(R.string.return_trip_dialog_message_save_error))
                .setPositiveButton(getString(R.string.return_trip_dialog_positive_save_error)) { dialog, _ ->
                    dialog.dismiss()
                    // Retrying the save passes the context captured when the dialog was built, not
                    // the current one.
                    presenter.saveOffline(it)
                }
                .setNegativeButton(getString(R.string.return_trip_dialog_negative_save_error)) { dialog, _ ->
                    dialog.dismiss()
                    // A negative answer closes the sheet first and then reports the decline, the
                    // same order as the decline button.
                    dismiss()
                    interactionListener.noReturnTrip()
                }.create()

            loadTripErrorDialog = MaterialAlertDialogBuilder(it)
                .setTitle(getString(R.string.return_trip_dialog_title_load_error))
                .setMessage(getString(R.string.return_trip_dialog_message_load_error))
                .setPositiveButton(getString(R.string.return_trip_dialog_positive_load_error)) { dialog, _ ->
                    dialog.dismiss()
                    // Retrying the load asks the presenter again. The sheet stays open while it
                    // does.
                    presenter.loadReturnTrip()
                }
                .setNegativeButton(getString(R.string.return_trip_dialog_negative_load_error)) { dialog, _ ->
                    dialog.dismiss()
                    dismiss()
                    interactionListener.noReturnTrip()
                }.create()

            // Has only a positive button. Confirming it is the only path that reports doneSaving.
            saveOfflineSuccessDialog = MaterialAlertDialogBuilder(it)
                .setTitle(getString(R.string.return_trip_dialog_title_save_success))
                .setMessage(getString(R.string.return_trip_dialog_message_save_success))
                .setPositiveButton(getString(R.string.return_trip_dialog_positive_save_success)) { dialog, _ ->
                    dialog.dismiss()
                    dismiss()
                    interactionListener.doneSaving()
                }.create()
        }
    }

    /**
     * Only two actions exist: decline closes the sheet immediately, and save hands the work to the
     * presenter, which answers through saveOfflineSuccess or saveOfflineError.
     */
    private fun setupClicks() {
        binding.apply {
            actionNoReturnTrip.setOnClickListener {
                dismiss()
                interactionListener.noReturnTrip()
            }

            actionSaveReturnTrip.setOnClickListener {
                // If the fragment has no context at the moment of the click, the click does
                // nothing.
                context?.let {
                    presenter.saveOffline(it)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet is fully expanded and cannot be dragged or cancelled by back or an outside
        // touch. It closes only through the buttons and dialog actions.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = false
        isCancelable = false


        // need to override the bottom sheet height
        val tv = TypedValue()
        // resolveAttribute reports whether actionBarSize resolved. If it did not, the else branch
        // repeats the same logic without subtracting an action bar.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )

            // If getStatusBarHeight yields null, the height is left as the layout defines it.
            Window().util().getStatusBarHeight()?.let { statusBarHeight ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The version check is needed because rootWindowInsets.displayCutout exists
                    // only from API P on.
                    binding.containerSheet.layoutParams.height =
                        if (activity != null &&
                            activity?.window != null &&
                            activity?.window?.decorView != null &&
                            activity?.window?.decorView?.rootWindowInsets != null &&
                            activity?.window?.decorView?.rootWindowInsets?.displayCutout != null
                        ) {
                            Resources.getSystem().displayMetrics.heightPixels - actionBarHeight
                        } else {
                            Resources.getSystem().displayMetrics.heightPixels - statusBarHeight - actionBarHeight
                        }
                } else {
                    binding.containerSheet.layoutParams.height =
                        Resources.getSystem().displayMetrics.heightPixels - statusBarHeight - actionBarHeight
                }
            }
        } else {
            // Same choice as above, with no action bar height to subtract. Example: 2280 − 66 =
            // 2214 without a cutout, or the full 2280 with one.
            Window().util().getStatusBarHeight()?.let { statusBarHeight ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.containerSheet.layoutParams.height =
                        if (activity != null &&
                            activity?.window != null &&
                            activity?.window?.decorView != null &&
                            activity?.window?.decorView?.rootWindowInsets != null &&
                            activity?.window?.decorView?.rootWindowInsets?.displayCutout != null
                        ) {
                            Resources.getSystem().displayMetrics.heightPixels
                        } else {
                            Resources.getSystem().displayMetrics.heightPixels - statusBarHeight
                        }
                } else {
                    binding.containerSheet.layoutParams.height =
                        Resources.getSystem().displayMetrics.heightPixels - statusBarHeight
                }
            }
        }

        // IMPORTANT FOR MAPVIEW TO WORK
        binding.mapReturnTrip.onStart()
    }

    /**
     * The map resumes before the presenter receives the view, so any call the presenter makes in
     * takeView finds a running map view.
     */
    override fun onResume() {
        super.onResume()
        binding.mapReturnTrip.onResume()
        presenter.takeView(this)
    }

    override fun onPause() {
        // The view is dropped before the map pauses, mirroring onResume in reverse order.
        presenter.dropView()
        binding.mapReturnTrip.onPause()
        super.onPause()
    }

    /**
     * Forwarded so the MapView stops together with the fragment.
     */
    override fun onStop() {
        binding.mapReturnTrip.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // A sheet closed in onCreate is destroyed before its dialog and binding are built.
        if (::binding.isInitialized) binding.mapReturnTrip.onDestroy()
        super.onDestroy()
    }

    /**
     * The camera starts centred on MapboxHelper.AUSTRIA_CENTER_POSITION. Left and right padding
     * (indices 0 and 2 of left, top, right, bottom) are kept from the current camera. Top padding
     * becomes three times the top-corner dimension and bottom padding the bottom-corner dimension.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.cameraPosition = CameraPosition.Builder()
            .target(MapboxHelper.AUSTRIA_CENTER_POSITION)
            .padding(
                mapboxMap.cameraPosition.padding[0],
                resources.getDimension(R.dimen.dimen_top_corners_rounded) * 3,
                mapboxMap.cameraPosition.padding[2],
                resources.getDimension(R.dimen.dimen_bottom_corners_rounded)
            ).build()

        // The lambda runs once the style has loaded. The basemap raster layer goes to index 0, the
        // bottom of the stack, and the foreign-countries layer is added under it. Then the camera
        // target is restricted, and only after that is presenter.mapReady() called, so anything
        // drawn afterwards sits above these layers.
        mapboxMap.setStyle(Style.Builder().fromUri(getString(R.string.style_file_url))) {
            it.addLayerAt(RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0)

            // Must follow the addLayerAt above, because addForeignCountries positions its layer
            // relative to the basemap layer.
            addForeignCountries(it)

            context?.let {
                // The bounds come from TileSetHelper.getRestrictionBounds called with 0. They are
                // skipped if the context is gone.
                mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(it, 0))
            }

            presenter.mapReady()
        }

        mapboxMap.uiSettings.apply {
            isLogoEnabled = false

            // With every gesture off, the map is static: only setWaypointsToMap and
            // returnTripLoaded move the camera.
            setAllGesturesEnabled(false)

            // Attribution
            attributionGravity =
                GravityCompat.END or Gravity.BOTTOM
            // Raises the attribution by the bottom-corner dimension, converted to whole pixels by
            // toInt, and keeps the other margins.
            setAttributionMargins(
                attributionMarginLeft,
                attributionMarginTop,
                attributionMarginRight,
                attributionMarginBottom +
                    resources.getDimension(R.dimen.dimen_bottom_corners_rounded).toInt()
            ) // consider bottom sheet
        }
        // The camera cannot zoom out past level 5.0.
        mapboxMap.setMinZoomPreference(5.0)
        // Assigned last, after the style request and UI setup have been issued.
        this.mapboxMap = mapboxMap
    }

    /**
     * Adds the foreign-countries raster layer below the basemap layer.
     */
    private fun addForeignCountries(style: Style) {
        // Without a context, neither the source nor the layer is added.
        context?.let {
            val tileSet = TileSetHelper.getVaoAuslandTileSet(it)
            val tileSize = TileSetHelper.getVaoAuslandTileSize(it)

            // The tile set and tile size both come from TileSetHelper for the current context.
            style.addSource(
                RasterSource(
                    FOREIGN_COUNTRIES_SOURCE,
                    tileSet,
                    tileSize
                )
            )

            val rasterLayer = RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE).apply {
                setSourceLayer(BASEMAP_SOURCE)
            }

            // The foreign-countries raster lies under the basemap and is visible only where the
            // basemap leaves gaps.
            style.addLayerBelow(rasterLayer, BASEMAP_SOURCE)
        }
    }

    /**
     * Toggles the progress container over the sheet. The presenter decides when it is called.
     */
    override fun showProgress(show: Boolean) {
        binding.containerReturnRouteProgress.isVisible = show
    }

    /**
     * Draws the start, end and via markers and fits the camera to all of them. Each of the three
     * groups removes its previous layer and source, then adds a fresh GeoJSON source, its marker
     * image and a SymbolLayer. GeoJSON points are built longitude first, while the LatLng used for
     * the bounds is latitude first.
     */
    override fun setWaypointsToMap(
        startLocation: Location,
        endLocation: Location,
        viaStops: List<ViaLocation>
    ) {
        // getStyle defers the drawing until the style is loaded, and runs it at once if it already
        // is.
        mapboxMap.getStyle { style ->

            val startSymbolFeature = ArrayList<Feature>()
            val endSymbolFeature = ArrayList<Feature>()
            val viaStopSymbolFeature = ArrayList<Feature>()

            // Collects every marker point. Start and end are always included, so the builder has
            // at least two points before build() is called.
            val routeBoundBuilder = LatLngBounds.Builder()

            // Start Markers
            // Reset Marker if map was already created:
            if (style.getLayer(MAP_START_SYMBOL_LAYER) != null) {
                // The layer is removed before its source, so the source is no longer referenced
                // when it is removed.
                style.removeLayer(MAP_START_SYMBOL_LAYER)
            }
            if (style.getSource(MAP_START_SYMBOL_SOURCE) != null) {
                style.removeSource(MAP_START_SYMBOL_SOURCE)
            }

            // insert new marker source and layer
            startSymbolFeature.add(
                Feature.fromGeometry(
                    Point.fromLngLat(
                        startLocation.longitude(),
                        startLocation.latitude()
                    )
                )
            )
            // Add Start coord to bounding boxData
            routeBoundBuilder.include(LatLng(startLocation.latitude(), startLocation.longitude()))

            style.addSource(
                GeoJsonSource(
                    MAP_START_SYMBOL_SOURCE,
                    FeatureCollection.fromFeatures(startSymbolFeature)
                )
            )
            // Adding an image under an id the style already holds replaces it, so repeated calls
            // do not pile up images.
            style.addImage(
                MAP_START_MARKER_SOURCE,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.map_poi_a
                )
            )
            // The start layer is added on top of the stack. iconAllowOverlap keeps markers visible
            // even when they collide, and iconOffset shifts the icon 19 units upward from the
            // point.
            style.addLayer(
                SymbolLayer(
                    MAP_START_SYMBOL_LAYER,
                    MAP_START_SYMBOL_SOURCE
                ).withProperties(
                    iconImage(MAP_START_MARKER_SOURCE),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -19f))
                )
            )

            // End Markers
            // Reset Marker
            if (style.getLayer(MAP_END_SYMBOL_LAYER) != null) {
                style.removeLayer(MAP_END_SYMBOL_LAYER)
            }
            if (style.getSource(MAP_END_SYMBOL_SOURCE) != null) {
                style.removeSource(MAP_END_SYMBOL_SOURCE)
            }

            // insert new marker source and layer
            endSymbolFeature.add(
                Feature.fromGeometry(
                    Point.fromLngLat(
                        endLocation.longitude(),
                        endLocation.latitude()
                    )
                )
            )

            // Add End coord to bounding box
            routeBoundBuilder.include(LatLng(endLocation.latitude(), endLocation.longitude()))
            style.addSource(
                GeoJsonSource(
                    MAP_END_SYMBOL_SOURCE,
                    FeatureCollection.fromFeatures(endSymbolFeature)
                )
            )
            // add icon
            style.addImage(
                MAP_END_MARKER_SOURCE,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.map_poi_b
                )
            )
            // This relies on the start layer added just above already being in the style.
            style.addLayerBelow( // end marker layer goes below the start marker layer
                SymbolLayer(MAP_END_SYMBOL_LAYER, MAP_END_SYMBOL_SOURCE)
                    .withProperties(
                        iconImage(MAP_END_MARKER_SOURCE),
                        iconAllowOverlap(true),
                        iconOffset(arrayOf(0f, -19f))
                    ), MAP_START_SYMBOL_LAYER
            )

            // Mid Markers
            // Reset Marker
            if (style.getLayer(MAP_MID_SYMBOL_LAYER) != null) {
                style.removeLayer(MAP_MID_SYMBOL_LAYER)
            }
            if (style.getSource(MAP_MID_SYMBOL_SOURCE) != null) {
                style.removeSource(MAP_MID_SYMBOL_SOURCE)
            }

            // With an empty viaStops list, the mid source holds an empty collection and the bounds
            // cover only start and end. Example: start 48.2 N 16.3 E and end 47.0 N 15.4 E give
            // bounds of 47.0–48.2 N and 15.4–16.3 E.
            for (viaLocation in viaStops) {
                // Add Mids as markers
                val location = viaLocation.location()

                viaStopSymbolFeature.add(
                    Feature.fromGeometry(
                        Point.fromLngLat(
                            location.longitude(),
                            location.latitude()
                        )
                    )
                )
                routeBoundBuilder.include(LatLng(location.latitude(), location.longitude()))
            }

            // The mid source and layer are always re-added, even when there are no via stops.
            style.addSource(
                GeoJsonSource(
                    MAP_MID_SYMBOL_SOURCE,
                    FeatureCollection.fromFeatures(viaStopSymbolFeature)
                )
            )
            style.addImage(
                MAP_MID_MARKER_SOURCE,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.map_poi_z
                )
            )
            // Added last, so via markers are drawn above both start and end markers.
            style.addLayer(
                SymbolLayer(
                    MAP_MID_SYMBOL_LAYER,
                    MAP_MID_SYMBOL_SOURCE
                ).withProperties(
                    iconImage(MAP_MID_MARKER_SOURCE),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -19f))
                )
            )

            // Eases the camera to fit all marker points, keeping a margin_32 margin in pixels on
            // each side.
            mapboxMap.easeCamera(
                CameraUpdateFactory.newLatLngBounds(
                    routeBoundBuilder.build(),
                    resources.getDimension(R.dimen.margin_32).toInt()
                )
            )
        }
    }

    override fun returnTripLoaded(trip: Trip) {
        // Only the first trip info and its first leg are drawn. The ?. chain treats null and
        // empty lists alike, falling through to tripLoadError.
        trip.tripInfo()?.firstOrNull()?.let { tripInfo ->
            tripInfo.leglist()?.let { legList ->
                legList.legs()?.firstOrNull()?.let { leg ->
                    leg.gisRoute()?.let { gisRoute ->
                        gisRoute.polylineGroup()?.let { group ->
                            val completeRouteFeatureCollection =
                                MapboxHelper.getFeatureCollection(
                                    group.coordinates()
                                )
                            // Both collections are cut from the same coordinates and route
                            // segments and differ only in the boolean passed to
                            // getFeatureCollection. The false set feeds the solid line and the
                            // true set the dashed line. Both layers use colorPrimary, so the dash
                            // pattern is what tells them apart.
                            val greenRouteFeatureCollection =
                                MapboxHelper.getFeatureCollection(
                                    group.coordinates(),
                                    gisRoute.routeSegments(),
                                    false
                                )
                            val redRouteFeatureCollection =
                                MapboxHelper.getFeatureCollection(
                                    group.coordinates(),
                                    gisRoute.routeSegments(),
                                    true
                                )

                            // The arrow features are computed here, but their bitmaps are made by
                            // the presenter and arrive later through setDirectionArrowImages.
                            val directionArrowFeatureCollection =
                                MapboxHelper.getDirectionArrowFeatureCollection(
                                    gisRoute.distance(),
                                    group.coordinates()
                                )
                            // Without a context, no arrow images are requested, so the arrow
                            // features have no image to show.
                            context?.let {
                                presenter.generateDirectionArrowImages(
                                    it,
                                    directionArrowFeatureCollection
                                )
                            }


                            // All route drawing waits for the loaded style. The collections
                            // computed above are captured by the lambda.
                            mapboxMap.getStyle { style ->

                                // cleanup old routes
                                if (style.getLayer(MAP_LINE_LAYER) != null) {
                                    // Each layer is removed before its source. Removing all three
                                    // pairs lets a second trip replace the first one cleanly.
                                    style.removeLayer(MAP_LINE_LAYER)
                                }
                                if (style.getSource(MAP_LINE_SOURCE) != null) {
                                    style.removeSource(MAP_LINE_SOURCE)
                                }

                                if (style.getLayer(MAP_DASHED_LINE_LAYER) != null) {
                                    style.removeLayer(MAP_DASHED_LINE_LAYER)
                                }
                                if (style.getSource(MAP_DASHED_LINE_SOURCE) != null) {
                                    style.removeSource(MAP_DASHED_LINE_SOURCE)
                                }

                                if (style.getLayer(DIRECTION_ARROW_LAYER) != null) {
                                    style.removeLayer(DIRECTION_ARROW_LAYER)
                                }
                                if (style.getSource(DIRECTION_ARROW_SOURCE) != null) {
                                    style.removeSource(DIRECTION_ARROW_SOURCE)
                                }

                                // Sources are added before the layers that refer to them.
                                style.addSource(
                                    GeoJsonSource(
                                        MAP_LINE_SOURCE,
                                        greenRouteFeatureCollection
                                    )
                                )
                                style.addSource(
                                    GeoJsonSource(
                                        MAP_DASHED_LINE_SOURCE,
                                        redRouteFeatureCollection
                                    )
                                )

                                // Direction arrows
                                style.addSource(
                                    GeoJsonSource(
                                        DIRECTION_ARROW_SOURCE,
                                        directionArrowFeatureCollection
                                    )
                                )

                                // RedLine need to be rendered first
                                style.addLayer(
                                    LineLayer(
                                        MAP_DASHED_LINE_LAYER,
                                        MAP_DASHED_LINE_SOURCE
                                    )
                                        .withProperties(
                                            lineDasharray(arrayOf(1.5f, 1.5f)),
                                            lineCap(Property.LINE_CAP_BUTT),
                                            lineJoin(Property.LINE_JOIN_BEVEL),
                                            lineOpacity(0.8f),
                                            lineWidth(4.0f),
                                            lineColor(
                                                resources.getColor(
                                                    R.color.colorPrimary,
                                                    null
                                                )
                                            )
                                        )
                                )
                                // Added after the dashed layer, so the solid segments are drawn
                                // above it.
                                style.addLayer(
                                    LineLayer(
                                        MAP_LINE_LAYER,
                                        MAP_LINE_SOURCE
                                    ).withProperties(
                                        lineCap(Property.LINE_CAP_SQUARE),
                                        lineJoin(Property.LINE_JOIN_MITER),
                                        lineOpacity(0.8f),
                                        lineWidth(4.0f),
                                        lineColor(
                                            resources.getColor(
                                                R.color.colorPrimary,
                                                null
                                            )
                                        )
                                    )
                                )

                                // Add a direction Arrow Layer right above the routeLayer
                                style.addLayerAbove(
                                    SymbolLayer(
                                        DIRECTION_ARROW_LAYER,
                                        DIRECTION_ARROW_SOURCE
                                    )
                                        .withProperties(
                                            iconImage("{name}"),
                                            iconAnchor("center"),
                                            iconAllowOverlap(true)
                                        ),
                                    MAP_LINE_LAYER
                                )

                                // animate camera to the bounding box of the complete route
                                completeRouteFeatureCollection.bbox()?.let { boundingBox ->
                                    mapboxMap.animateCamera(
                                        CameraUpdateFactory.newLatLngBounds(
                                            LatLngBounds.from(
                                                boundingBox.north(),
                                                boundingBox.east(),
                                                boundingBox.south(),
                                                boundingBox.west()
                                            ),
                                            // margin is in px
                                            resources.getDimension(R.dimen.margin_32).toInt()
                                        ),
                                        1000
                                    )
                                } ?: run {

                                    // get coordinates and draw Coordinate Bounds
                                    val builder = LatLngBounds.Builder()
                                    // Fallback when the collection has no bbox: the bounds are
                                    // built from every route coordinate instead.
                                    group.coordinates().forEach { coordinate ->
                                        builder.include(LatLng(coordinate.latitude(), coordinate.longitude()))
                                    }

                                    // Same 1000 ms animation and margin as the bbox branch.
                                    mapboxMap.animateCamera(
                                        CameraUpdateFactory.newLatLngBounds(
                                            builder.build(), resources.getDimension(R.dimen.margin_32).toInt()
                                        ),
                                        1000
                                    )
                                }
                            }

                            // Reached whenever a polyline group exists, even if its coordinates
                            // are empty. Only a missing link in the chain falls through to
                            // tripLoadError.
                            return
                        }
                    }
                }
            }
        }
        // The sheet closes without a dialog. A retry through the load error dialog happens only
        // via returnTripLoadError.
        tripLoadError()
    }

    /**
     * Reports first and then dismisses, the reverse of the button handlers' order.
     */
    private fun tripLoadError() {
        interactionListener.noReturnTrip()
        dismiss()
    }

    /**
     * The isShowing check keeps a repeated success report from showing the dialog twice.
     */
    override fun saveOfflineSuccess() {
        if (!saveOfflineSuccessDialog.isShowing) {
            saveOfflineSuccessDialog.show()
        }
    }

    /**
     * The message is chosen only while the dialog is hidden. A second report while it is shown
     * keeps the current text, and show() is then called on the already visible dialog.
     * TRIP_STORAGE_FAILED maps back to the generic message set in setupDialogs.
     */
    override fun saveOfflineError(errorCause: ReturnTripPresenter.TripStorageErrorCause) {
        if (!offlineErrorDialog.isShowing) {
            // The when covers all five causes imported above, so message is always assigned.
            val message = when (errorCause) {
                INVALID_TRIP -> getString(
                    R.string.return_trip_dialog_message_save_error_invalid_trip
                )
                MISSING_COORDINATES -> getString(
                    R.string.return_trip_dialog_message_save_error_missing_coordinates
                )
                MAP_DOWNLOAD_ERROR -> getString(
                    R.string.return_trip_dialog_message_save_error_map_download
                )
                MISSING_RETURN_CATEGORY -> getString(
                    R.string.return_trip_dialog_message_save_error_missing_return_category
                )
                TRIP_STORAGE_FAILED -> getString(R.string.return_trip_dialog_message_save_error)
            }

            offlineErrorDialog.setMessage(message)
        }

        offlineErrorDialog.show()
    }

    override fun returnTripLoadError() {
        // Shown at most once at a time. Its buttons either retry loadReturnTrip or close the
        // sheet.
        if (!loadTripErrorDialog.isShowing) {
            loadTripErrorDialog.show()
        }
    }

    /**
     * The bitmaps are keyed by image id. The arrow layer's iconImage("{name}") looks up each
     * feature's image by its name property. A null map adds nothing, and adding waits for the
     * loaded style.
     */
    override fun setDirectionArrowImages(imageMap: HashMap<String, Bitmap>?) {
        mapboxMap.getStyle { style ->
            imageMap?.let {
                style.addImages(it)
            }
        }
    }
}
