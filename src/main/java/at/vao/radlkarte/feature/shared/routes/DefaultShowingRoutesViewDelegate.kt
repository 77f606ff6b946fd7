/*
 * Draws loaded routes on a Mapbox style: markers in a clustered GeoJSON source with circle and
 * count layers for clusters, optional route lines, and a selection source with marker and info
 * window layers. Every style change goes through getStyle, and ids are removed before they are
 * added again, so redraws replace earlier layers. onMapClick turns a tap into one callback event
 * by checking the layers in a fixed order. The presenter's selection comes back through
 * updateSelectedRouteSource, which refreshes the cluster source and rebuilds the selection layers.
 */
package at.vao.radlkarte.feature.shared.routes

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Log

import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.common.MapboxHelper
import at.vao.radlkarte.feature.home.multiple_routes.MultipleRoutesBottomSheet

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.accumulated
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.max
import com.mapbox.mapboxsdk.style.expressions.Expression.rgb
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.*
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

private val TAG = DefaultShowingRoutesViewDelegate::class.simpleName

/**
 * Same id as the info window layer built in updateSelectedRouteSource; taps on it are not reported
 * as map point clicks.
 */
private const val ROUTE_INFO_WINDOW_LAYER = "route-info-window-layer"
/**
 * Markers and clusters are placed below this layer, and taps on it are not reported as map point
 * clicks either.
 */
private const val LOCATION_COMPONENT_BACKGROUND_LAYER = "mapbox-location-background-layer"

class DefaultShowingRoutesViewDelegate(private val callback: ShowingRoutesContract.ViewDelegate.Callback) :
    ShowingRoutesContract.ViewDelegate {

    /**
     * Set by initMapbox, which must run first; any other method touches this lateinit field.
     */
    private lateinit var mapboxMap: MapboxMap
    /**
     * The clustered route source while it is on the style; cluster taps query it for children and
     * leaves and are skipped while it is null.
     */
    private var markerSource: GeoJsonSource? = null

    override fun initMapbox(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    override fun setRoutesToMap(
        context: Context,
        routesCollection: FeatureCollection?,
        showPolylines: Boolean,
        polylineCollection: FeatureCollection?
    ) {
        // The block runs once the style is loaded, or at once if it already is. Layers go before
        // the source they read from, and each id is freed before it is added again.
        mapboxMap.getStyle { style ->
            style.removeLayer("route-marker-layer")
            style.removeLayer("cluster-route-marker-layer")
            style.removeLayer("cluster_layer_clustered_number")

            style.removeSource("cluster_source")

            // Points merge into clusters within a 50 radius up to zoom 14. Each cluster property
            // maps a leaf to 0 if its route_category equals the given value, else to 1, and
            // reduces with max. A cluster therefore holds 0 only when all leaves share that value:
            // leaves with 5019 and 5020 give route-cycling-cluster = max(0, 1) = 1.
            val clusterOptions = GeoJsonOptions()
                .withCluster(true)
                .withClusterMaxZoom(14)
                .withClusterRadius(50)
                .withClusterProperty(
                    "route-cycling-cluster",
                    max(
                        accumulated(),
                        get("route-cycling-cluster")
                    ),
                    Expression.switchCase(
                        Expression.eq(get("route_category"), "5019"),
                        literal(0),
                        literal(1)
                    )
                )
                .withClusterProperty(
                    "route-mountainbike-cluster",
                    max(
                        accumulated(),
                        get("route-mountainbike-cluster")
                    ),
                    Expression.switchCase(
                        Expression.eq(get("route_category"), "5020"),
                        literal(0),
                        literal(1)
                    )
                )
                .withClusterProperty(
                    "route-singletrail-cluster",
                    max(
                        accumulated(),
                        get("route-singletrail-cluster")
                    ),
                    Expression.switchCase(
                        Expression.eq(get("route_category"), "5021"),
                        literal(0),
                        literal(1)
                    )
                )
                .withClusterProperty(
                    "route-roadbike-cluster",
                    max(
                        accumulated(),
                        get("route-roadbike-cluster")
                    ),
                    Expression.switchCase(
                        Expression.eq(get("route_category"), "5022"),
                        literal(0),
                        literal(1)
                    )
                )

            val routeClusterSource = GeoJsonSource("cluster_source", routesCollection, clusterOptions)

            style.addSource(routeClusterSource)

            markerSource = routeClusterSource

            // Images are named after the category values, so the {route_category} token in
            // iconImage picks each marker's image from its own property.
            style.addImage(
                "5019",
                BitmapFactory.decodeResource(context.resources, R.drawable.map_route_radwandern)
            )
            style.addImage(
                "5020",
                BitmapFactory.decodeResource(context.resources, R.drawable.map_route_mountainbike)
            )
            style.addImage(
                "5021",
                BitmapFactory.decodeResource(context.resources, R.drawable.map_route_singletrail)
            )
            style.addImage(
                "5022",
                BitmapFactory.decodeResource(context.resources, R.drawable.map_route_rennrad)
            )

            // Below the location layer, so the user's position stays drawn above route markers.
            style.addLayerBelow(
                SymbolLayer(
                    "route-marker-layer",
                    "cluster_source"
                )
                    .withProperties(
                        iconImage("{route_category}"),
                        iconAllowOverlap(true)
                    ),
                "mapbox-location-background-layer"
            )

            // Only features with point_count, that is clusters, get a circle. The count text layer
            // is added last, so it sits on top.
            val clusterLayer = CircleLayer(
                "cluster-route-marker-layer",
                "cluster_source"
            )
                .withProperties(
                    circleColor(rgb(226, 0, 26)),
                    circleRadius(18f),
                    iconAllowOverlap(true)
                )
                .withFilter(Expression.has("point_count"))

            style.addLayerBelow(
                clusterLayer,
                "mapbox-location-background-layer"
            )

            val clusteredNumbersLayer = SymbolLayer(
                "cluster_layer_clustered_number",
                "cluster_source"
            )
                .withProperties(
                    textFont(arrayOf("Roboto Medium")),
                    textField(Expression.toString(get("point_count"))),
                    textSize(14f),
                    textOffset(arrayOf(-0.025f, 0.175f)),
                    textColor(context.resources.getColor(R.color.applicationBackground)),
                    textIgnorePlacement(true),
                    textAllowOverlap(true)
                )

            style.addLayer(clusteredNumbersLayer)

            // The line source is replaced only when polylines were requested; otherwise lines from
            // an earlier load stay.
            if (showPolylines) {
                style.removeLayer("linelayer")
                style.removeSource("line-source")

                style.addSource(GeoJsonSource("line-source", polylineCollection))

                // Below the marker layer, so markers cover lines. Variants use 0.4 opacity against
                // 0.8 for others, and any unknown category falls back to the same red as the
                // cluster circles.
                style.addLayerBelow(
                    LineLayer("linelayer", "line-source")
                        .withProperties(
                            lineCap(Property.LINE_CAP_SQUARE),
                            lineJoin(Property.LINE_JOIN_MITER),
                            lineOpacity(
                                Expression.switchCase(
                                    Expression.eq(get("route_is_variant"), true),
                                    Expression.literal(0.4f),
                                    Expression.literal(0.8f)
                                )
                            ),
                            lineWidth(4f),
                            lineColor(
                                Expression.switchCase(
                                    Expression.eq(get("route_category"), "5019"),
                                    Expression.rgb(0, 168, 139),
                                    Expression.eq(get("route_category"), "5020"),
                                    Expression.rgb(0, 67, 175),
                                    Expression.eq(get("route_category"), "5021"),
                                    Expression.rgb(199, 135, 35),
                                    Expression.eq(get("route_category"), "5022"),
                                    Expression.rgb(1, 2, 2),
                                    Expression.rgb(226, 0, 26)
                                )
                            )
                            ,
                        ),
                    "route-marker-layer"
                )
            }
        }

        // This runs after getStyle is requested, not inside its block, so while the style is still
        // loading it fires before the layers exist.
        routesCollection?.let {
            callback.onRoutesRendered(it)
        }
    }

    /**
     * Checks a tap in order: cluster, selected marker, info window, route marker, nearby line,
     * then plain map point. The first branch that handles the tap returns, and every path returns
     * true.
     */
    override fun onMapClick(context: Context, point: LatLng): Boolean {
        // handle cluster
        try {
            val pixel = mapboxMap.projection.toScreenLocation(point)

            // Several children zoom the camera to fit them. A single child is reported as a route
            // click once zoom is above 13.5; otherwise the camera eases to zoom 14.5, so zoom 13.0
            // zooms in while 14.0 reports.
            val features = mapboxMap.queryRenderedFeatures(pixel, "cluster-route-marker-layer")
            if (features.isNotEmpty()) {
                markerSource?.let { markerSource ->
                    val feature = markerSource.getClusterChildren(features[0])
                    if (feature.features() != null) {
                        val availableLeaves = feature.features()!!
                        if (availableLeaves.size > 1) {
                            val padding = context.resources.getDimension(R.dimen.margin_32).toInt()
                            moveCameraToLeavesBounds(feature, padding)

                        } else {
                            if (mapboxMap.cameraPosition.zoom > 13.5) {
                                try {
                                    // Up to 1000 leaves from offset 0. A failure here is only
                                    // logged, and the tap still counts as handled.
                                    val clusterLeaves = markerSource
                                        .getClusterLeaves(availableLeaves[0], 1000, 0)
                                    val clickedRouteFeatures = clusterLeaves.features()
                                    if (clickedRouteFeatures != null) {
                                        callback.onRouteClicked(clickedRouteFeatures, false, point)
                                    } else {
                                        Log.e(TAG, "[onMapClick] cluster leaves features null")
                                    }
                                } catch (exception: Exception) {
                                    Log.e(TAG, "[onMapClick] caught cluster leaves crash")
                                }
                            } else {
                                mapboxMap.easeCamera(CameraUpdateFactory.newLatLngZoom(point, 14.5))
                            }
                        }
                    }

                    return true
                }
            }

        } catch (e: Exception) {
            // A failure in the cluster lookup falls through to the checks below.
            e.printStackTrace()
        }

        // A click on the selected route marker clears the current selection
        val pixelBeforeSelectionFeatures =
            mapboxMap.queryRenderedFeatures(
                mapboxMap.projection.toScreenLocation(point),
                "route-marker-selected-layer"
            )
        val routeMarkerFeatures =
            mapboxMap.queryRenderedFeatures(
                mapboxMap.projection.toScreenLocation(point),
                "route-marker-layer"
            )
        // The selection clears only when at most one route marker shares the pixel; with more, the
        // tap goes on to the later branches.
        if (pixelBeforeSelectionFeatures.isNotEmpty() && routeMarkerFeatures.size <= 1) {
            mapboxMap.getStyle {
                if (it.getSource("route-marker-selected-source") is GeoJsonSource) {
                    (it.getSource("route-marker-selected-source") as GeoJsonSource?)?.setGeoJson(
                        MapboxHelper.getEmptyFeatureCollection()
                    )
                }
            }
            removeRouteSelection()
            return true
        }

        val pixelAfterSelectionFeatures =
            mapboxMap.queryRenderedFeatures(
                mapboxMap.projection.toScreenLocation(point),
                "route-info-window-layer"
            )
        // The first returned info window feature goes to the callback.
        if (pixelAfterSelectionFeatures.isNotEmpty()) {
            callback.onInfoWindowClicked(pixelAfterSelectionFeatures[0])
            return true
        }

        if (routeMarkerFeatures.isNotEmpty()) {
            // try to resolve clicked route from route markers
            // if it fails, try to resolve clicked route from route polyline
            callback.onRouteClicked(routeMarkerFeatures, false, point)
            return true
        }

        // check if a polyline near the clicked point is hit
        val pixel = mapboxMap.projection.toScreenLocation(point)
        // Lines are thin, so they are hit-tested in a box reaching 50 pixels out on each side, 100
        // by 100 pixels, rather than at the exact pixel.
        val polylineClickArea = 50f
        val rectF: RectF = RectF(
            pixel.x - polylineClickArea,
            pixel.y - polylineClickArea,
            pixel.x + polylineClickArea,
            pixel.y + polylineClickArea
        )
        val lineFeatures = mapboxMap.queryRenderedFeatures(rectF, "linelayer")
        if (lineFeatures.isNotEmpty()) {
            callback.onRouteClicked(lineFeatures, true, point)
            return true
        }

        val blockingLayerFeatures = mapboxMap.queryRenderedFeatures(pixel, LOCATION_COMPONENT_BACKGROUND_LAYER, ROUTE_INFO_WINDOW_LAYER)

        // A tap on the location puck or an info window is not a map point click.
        if (blockingLayerFeatures.isEmpty()) {
            callback.onMapPointClicked(point)
        }
        // Also true when nothing was hit, so this method never returns false.
        return true
    }

    /**
     * Writes the collection with its updated selected flags back into the cluster source, then
     * rebuilds the selection: a source holding only the selected feature, or an empty one, plus a
     * marker layer and an info window layer that read from it.
     */
    override fun updateSelectedRouteSource(
        routesCollection: FeatureCollection,
        selectedFeature: Feature?,
        selectionFromPolyline: Boolean
    ) {
        mapboxMap.getStyle {
            if (it.getSource("cluster_source") is GeoJsonSource) {
                (it.getSource("cluster_source") as GeoJsonSource?)?.setGeoJson(routesCollection)
            }

            // removeRouteSelection goes through getStyle again. The direct removals after it free
            // the ids in this same block before they are re-added.
            removeRouteSelection()
            it.removeLayer("route-info-window-layer")
            it.removeLayer("route-marker-selected-layer")

            it.removeSource("route-marker-selected-source")

            selectedFeature?.let { safeSelectedFeature ->
                it.addSource(
                    GeoJsonSource(
                        "route-marker-selected-source",
                        FeatureCollection.fromFeature(safeSelectedFeature)
                    )
                )
            }
                ?: kotlin.run { // remove route selection
                    it.addSource(
                        GeoJsonSource(
                            "route-marker-selected-source",
                            MapboxHelper.getEmptyFeatureCollection()
                        )
                    )
                }

            // A polyline selection gets a near-zero icon above the line layer, so only the info
            // window shows at the tapped point. A marker selection draws its icon 1.2 times larger
            // above the route markers.
            if (selectionFromPolyline) {
                it.addLayerAbove(
                    SymbolLayer(
                        "route-marker-selected-layer",
                        "route-marker-selected-source"
                    ).withProperties(
                        iconImage("{route_category}"),
                        iconSize(0.0001f),
                        iconAllowOverlap(true)
                    ),
                    "linelayer"
                )
            } else {
                it.addLayerAbove(
                    SymbolLayer(
                        "route-marker-selected-layer",
                        "route-marker-selected-source"
                    ).withProperties(
                        iconImage("{route_category}"),
                        iconSize(1.2f),
                        iconAllowOverlap(true)
                    ),
                    "route-marker-layer"
                )
            }


            // The image is looked up by the feature's infoWindowId, anchored at its bottom-left
            // and offset (-28, -16), left and up, above the selected marker.
            it.addLayerAbove(
                SymbolLayer(
                    "route-info-window-layer",
                    "route-marker-selected-source"
                ).withProperties(
                    iconImage("{infoWindowId}"),
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM_LEFT),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(-28f, -16f))
                ),
                "route-marker-selected-layer"
            )
        }
    }

    /**
     * Removes lines, markers and selection, each through its own getStyle call; no route data is
     * held here to clear.
     */
    override fun clearRoutes() {
        removeRoutePolyline()
        removeRouteMarkers()
        removeRouteSelection()
    }

    /**
     * A route picked in the sheet is handled like a tap on its info window.
     */
    override fun showMultipleRoutesBottomSheet(clickedRouteFeatures: List<Feature>) {
        RadlkarteApplication.get().navigator().showDialog(
            MultipleRoutesBottomSheet.newInstance(clickedRouteFeatures) { infoWindowFeature ->
                callback.onInfoWindowClicked(infoWindowFeature)
            }
        )
    }

    /**
     * Also drops markerSource, so cluster taps are ignored until routes are drawn again.
     */
    private fun removeRouteMarkers() {
        mapboxMap.getStyle {
            it.removeLayer("route-marker-layer")
            it.removeLayer("cluster-route-marker-layer")
            it.removeLayer("cluster_layer_clustered_number")

            it.removeSource("cluster_source")

            markerSource = null
        }
    }

    private fun removeRouteSelection() {
        mapboxMap.getStyle {
            it.removeLayer("route-info-window-layer")
            it.removeLayer("route-marker-selected-layer")
            it.removeSource("route-marker-selected-source")
        }
    }

    private fun removeRoutePolyline() {
        mapboxMap.getStyle {
            it.removeLayer("linelayer")
            it.removeSource("line-source")
        }
    }

    /**
     * Fits the camera to a cluster's Point children. Fewer than two points leave the camera alone.
     * Points that all share one coordinate give a zero-size box, so the camera centres there at
     * zoom 16 instead.
     */
    private fun moveCameraToLeavesBounds(featureCollectionToInspect: FeatureCollection, mapPadding: Int) {
        val latLngList = mutableListOf<LatLng>()

        if (featureCollectionToInspect.features() != null) {
            val features = featureCollectionToInspect.features()!!
            for (feature in features) {
                (feature.geometry() as Point?)?.let {
                    latLngList.add(LatLng(it.latitude(), it.longitude()))
                }
            }

            if (latLngList.size > 1) {
                val latLngBounds = LatLngBounds.Builder()
                    .includes(latLngList)
                    .build()

                if (latLngBounds.latNorth == latLngBounds.latSouth && latLngBounds.lonEast == latLngBounds.lonWest) {
                    mapboxMap.setCameraPosition(CameraPosition.Builder()
                        .target(LatLng(latLngBounds.latNorth, latLngBounds.lonEast))
                        .zoom(16.0).build())
                } else {
                    val cameraUpdate =
                        CameraUpdateFactory.newLatLngBounds(latLngBounds, mapPadding)
                    mapboxMap.easeCamera(cameraUpdate)
                }
            }
        }

    }
}
