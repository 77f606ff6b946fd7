package at.vao.radlkarte.feature.shared.routes

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import androidx.annotation.ColorInt
import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression.eq
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM
import com.mapbox.mapboxsdk.style.layers.Property.NONE
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

private val TAG = DefaultShowingRoutesViewDelegate::class.simpleName

/**
 * Every lookup by these ids uses safe calls, so a missing source or layer is silently skipped.
 */
private const val ROUTE_MARKER_LAYER = "route-marker-layer"
private const val ROUTE_MARKER_SOURCE = "cluster_source"
private const val ROUTE_MARKER_SELECTED_SOURCE = "route-marker-selected-source"
private const val ROUTE_MARKER_SELECTED_LAYER = "route-marker-selected-layer"
private const val ROUTE_CLUSTER_MARKER_LAYER = "cluster-route-marker-layer"
private const val ROUTE_CLUSTER_MAX_ZOOM = 14
private const val ROUTE_CLUSTER_RADIUS = 50
private const val ROUTE_CLUSTER_COUNT_LAYER = "cluster_layer_clustered_number"
private const val ROUTE_INFO_WINDOW_LAYER = "route-info-window-layer"
private const val MAP_LINE_SOURCE = "line-source"
private const val MAP_LINE_LAYER = "linelayer"
private const val LOCATION_COMPONENT_BACKGROUND_LAYER = "mapbox-location-background-layer"

/**
 * Draws routes on the map and turns map taps into callbacks to the presenter.
 */
class DefaultShowingRoutesViewDelegate(private val callback: ShowingRoutesContract.ViewDelegate.Callback) : ShowingRoutesContract.ViewDelegate {

    /**
     * Returns true when a route was hit, which consumes the tap. A tap on empty map reaches
     * onMapPointClicked only if no location background or info window lies under it.
     */
    override fun onMapClick(context: Context, point: LatLng): Boolean {
        val pixel = mapboxMap.projection.toScreenLocation(point) //screenLocation

        val routeFeatures = mapboxMap.queryRenderedFeatures(pixel, MAP_LINE_LAYER, ROUTE_MARKER_LAYER, ROUTE_CLUSTER_MARKER_LAYER)

        val blockingLayerFeatures = mapboxMap.queryRenderedFeatures(pixel, LOCATION_COMPONENT_BACKGROUND_LAYER, ROUTE_INFO_WINDOW_LAYER)

        if (routeFeatures.isEmpty()) {
            if (blockingLayerFeatures.isEmpty()) {
                callback.onMapPointClicked(point)
            }
            return false
        }

        // Hits on the line layer flag the click as a polyline click, so the presenter builds the
        // marker at the tapped point.
        val no2route = mapboxMap.queryRenderedFeatures(pixel, MAP_LINE_LAYER)

        Log.d(TAG, "+++ number 2 route on click " + no2route.size)

        if (!no2route.isEmpty()) {
            var routeId = no2route[0].id()

            Log.d(TAG, "+++ routeId of 2 route on click " + routeId)
        }

        callback.onRouteClicked(routeFeatures, !no2route.isEmpty(), point)
        return true
    }

    /**
     * Set by initMapbox. Every other method needs it first, since reading an unset lateinit
     * throws.
     */
    private lateinit var mapboxMap: MapboxMap

    override fun initMapbox(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap

        // getStyle runs the block once the style has loaded, so images are registered even when
        // this is called earlier.
        mapboxMap.getStyle {
            addMarkerLayer(it)
            // The info window layer is added first, and the style it returns then receives the
            // icons.
            addClusterIconsToStyle(it.addInfoWindowLayer(ROUTE_INFO_WINDOW_LAYER, routeMarkerWidth, routeMarkerHeight, true))
        }
    }

    override fun setRoutesToMap(context: Context, routesCollection: FeatureCollection?, showPolylines: Boolean, polylineCollection: FeatureCollection?) {
        mapboxMap.getStyle {
            it.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SOURCE)?.setGeoJson(routesCollection)

            val selectedFeatureSource = (it.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SELECTED_SOURCE))
            // Only the first selected feature is kept in the selected-marker source.
            val selectedFeatureList = selectedFeatureSource?.querySourceFeatures(eq(get("selected"), literal(true)))

            if (selectedFeatureList?.isNotEmpty() == true) {
                val selectedFeature = selectedFeatureList[0]
                selectedFeatureSource?.setGeoJson(selectedFeature)
            }

            // With polylines the line layer is added. Without them, its source and layer are
            // removed.
            if (null != polylineCollection) {
                it.addLayer(LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE).withProperties(
                        PropertyFactory.lineColor(Color.BLACK),
                        PropertyFactory.lineWidth(2.0f)
                ))
            } else {
                it.removeSource(MAP_LINE_SOURCE)
                it.removeLayer(MAP_LINE_LAYER)
            }
        }
    }

    /**
     * Info window images are 80 times this width wide: 20 × 80 = 1600.
     */
    private val routeMarkerWidth = 20f
    private val routeMarkerHeight = 20f

    @ColorInt
    private val routeClusterNormalColor = Color.parseColor("#ffffff")
    private val routeClusterInprogressColor = Color.parseColor("#dddddd")
    private val routeClusterFinishedColor = Color.parseColor("#0eabb8")

    private fun addMarkerLayer(loadedMapStyle: Style) {
        loadedMapStyle.addImage("route_marker_normal", getBitmapFromVectorDrawable(R.drawable.ic_location_marker), true)
        loadedMapStyle.addImage("route_marker_selected", getBitmapFromVectorDrawable(R.drawable.ic_place_red), true)
    }

    /**
     * The returned array holds only the Unit results of addImage.
     */
    private fun addClusterIconsToStyle(loadedMapStyle: Style): Array<Unit> {

        val routeListMarkerUnclustered = loadedMapStyle.addImage("route_features", getBitmapFromVectorDrawable(R.drawable.ic_location_marker), true)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = 32f
        textPaint.color = Color.WHITE

        // The three info window images differ only in text and background colour.
        return arrayOf(
                loadedMapStyle.addImage("infowindow_normal", textAsBitmap(RadlkarteApplication.get(), "10 Radrouten angezeigt", textPaint, (routeMarkerWidth * 80).toFloat(), routeMarkerWidth, routeMarkerHeight, routeClusterNormalColor)),
                loadedMapStyle.addImage("infowindow_inprogress", textAsBitmap(RadlkarteApplication.get(), "10 Radrouten in Arbeit", textPaint, (routeMarkerWidth * 80).toFloat(), routeMarkerWidth, routeMarkerHeight, routeClusterInprogressColor)),
                loadedMapStyle.addImage("infowindow_finished", textAsBitmap(RadlkarteApplication.get(), "10 Radrouten abgeschlossen", textPaint, (routeMarkerWidth * 80).toFloat(), routeMarkerWidth, routeMarkerHeight, routeClusterFinishedColor)),
                routeListMarkerUnclustered
        )
    }

    /**
     * Pushes the selection state into the marker source and shows the selected marker. A null
     * feature clears the selection.
     */
    override fun updateSelectedRouteSource(routesCollection: FeatureCollection, selectedFeature: Feature?, selectionFromPolyline: Boolean) {
        routesCollection.let { routesCollection2 ->
            mapboxMap.getStyle { loadedMapStyle ->
                val source = (loadedMapStyle.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SOURCE))
                source?.setGeoJson(routesCollection2)

                val selectedSource = loadedMapStyle.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SELECTED_SOURCE)
                // The selected source and layer are created on the first selection. The layer
                // starts hidden and is made visible below once a feature is selected.
                if(selectedSource == null) {
                    loadedMapStyle.addSource(GeoJsonSource(ROUTE_MARKER_SELECTED_SOURCE, FeatureCollection.fromFeatures(arrayOf())))
                    loadedMapStyle.addLayer(SymbolLayer(ROUTE_MARKER_SELECTED_LAYER, ROUTE_MARKER_SELECTED_SOURCE).withProperties(
                        iconImage("route_marker_selected"),
                        iconAnchor(ICON_ANCHOR_BOTTOM),
                        iconOffset(arrayOf(0f, -10f)),
                        visibility(NONE),
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true)))
                }
                loadedMapStyle.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SELECTED_SOURCE)?.setGeoJson(selectedFeature)

                // The polyline layer is hidden while a feature is selected and shown again when
                // the selection is cleared.
                val layer = loadedMapStyle.getLayerAs<SymbolLayer>(MAP_LINE_LAYER)

                if(selectedFeature == null) {
                    layer?.let {
                        it.setProperties(PropertyFactory.visibility(Property.VISIBLE))
                    }
                } else {
                    layer?.let {
                        it.setProperties(PropertyFactory.visibility(Property.NONE))
                    }
                }

                if(selectedFeature != null) {
                    val layer = loadedMapStyle.getLayerAs<SymbolLayer>(ROUTE_MARKER_SELECTED_LAYER)
                    layer?.let {
                        it.setProperties(visibility(Property.VISIBLE))
                    }
                }

                if(selectedFeature == null) {
                    settleInfoWindow(loadedMapStyle, ROUTE_INFO_WINDOW_LAYER)
                } else {
                    // The info window style is decided from all features currently in the marker
                    // source.
                    val routesCollection = source?.querySourceFeatures(null)
                    decideNumberRoutesAndSetStyle(loadedMapStyle, ROUTE_INFO_WINDOW_LAYER, ROUTE_CLUSTER_COUNT_LAYER, routesCollection, selectedFeature, selectionFromPolyline)
                }
            }
        }
    }

    override fun showMultipleRoutesBottomSheet(clickedRouteFeatures: List<Feature>) {
    }

    /**
     * Both sources are emptied rather than removed, so their layers stay in place for the next
     * load.
     */
    override fun clearRoutes() {
        mapboxMap.getStyle { loadedMapStyle ->
            loadedMapStyle.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SOURCE)?.let {
                it.setGeoJson(FeatureCollection.fromFeatures(arrayOf()))
            }
            loadedMapStyle.getSourceAs<GeoJsonSource>(ROUTE_MARKER_SELECTED_SOURCE)?.let {
                it.setGeoJson(FeatureCollection.fromFeatures(arrayOf()))
            }
        }
    }
}
