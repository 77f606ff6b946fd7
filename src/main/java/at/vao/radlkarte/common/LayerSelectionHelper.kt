/*
 * Holds process-wide map layer choices and builds image overlays for the rain radar and bike
 * layers. Tileset 0 means the default map and 1 the satellite map. Satellite is set only when
 * ConnectivityHelper reports a connection; otherwise a toast is shown and the tileset keeps its
 * value. Both ImageSource builders project the visible bounds from EPSG:4326 to EPSG:3857 with
 * convertCoordinate, fill a string resource in a US-locale context to get the URL, and pin the
 * image to the region's four corners.
 */
package at.vao.radlkarte.common

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.geometry.VisibleRegion
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mogree.support.webservices.utils.DateFormatters
import org.cts.CRSFactory
import org.cts.crs.GeodeticCRS
import org.cts.op.CoordinateOperationFactory
import org.cts.registry.EPSGRegistry
import java.net.URI
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object LayerSelectionHelper {

    private const val TAG = "LayerSelectionHelper"
    /**
     * Both overlay flags start false and change only through the toggle methods, so each overlay
     * is off until toggled once.
     */
    private var bikeLayerSelected = false
    private var rainRadarSelected = false
    /**
     * Public and mutable, so callers may store any number; a value other than 0 or 1 makes both
     * the default and satellite checks false.
     */
    var tileset: Int = 0

    fun isDefaultTypeSelected() = tileset == 0
    fun isSatelliteTypeSelected() = tileset == 1
    fun isRainRadarSelected() = rainRadarSelected
    fun isBikeLayerSelected() = bikeLayerSelected

    fun selectSatellite() {
        if (ConnectivityHelper.hasConnection(RadlkarteApplication.get())) {
            tileset = 1
        } else {
            Toast.makeText(RadlkarteApplication.get(), R.string.home_map_switch_connection_error, Toast.LENGTH_SHORT).show()
        }
    }
    fun selectDefault() { tileset = 0 }
    fun toggleRainRadar() { rainRadarSelected = !rainRadarSelected }
    fun toggleBikeLayer() { bikeLayerSelected = !bikeLayerSelected }

    /**
     * Builds an [ImageSource] for the rain radar layer covering the visible region at the given time.
     */
    fun getRainRadarImageSource(sourceId: String, timeStamp: Long, visibleRegion: VisibleRegion, height: Float, width: Float): ImageSource {
        // Only the axis-aligned bounds go into the URL; each result is [x, y] in EPSG:3857 because
        // convertCoordinate puts longitude first.
        val northEast = convertCoordinate(
            sourceFormat = FORMAT_WGS84,
            targetFormat = FORMAT_EPSG3857,
            lat = visibleRegion.latLngBounds.latNorth,
            lng = visibleRegion.latLngBounds.lonEast
        )

        val southWest = convertCoordinate(
            sourceFormat = FORMAT_WGS84,
            targetFormat = FORMAT_EPSG3857,
            lat = visibleRegion.latLngBounds.latSouth,
            lng = visibleRegion.latLngBounds.lonWest
        )

        // The time uses the device's default locale, unlike the URL formatting below.
        val dateString =
            DateFormatters.get(Locale.getDefault()).fromDate(Date(timeStamp))

        // Numbers in the resource string follow Locale.US. Width and height are rounded, so 1079.6
        // becomes 1080, then come southwest x, y and northeast x, y.
        val urlForAarLayer: String = getUSLocalizedContext().getString(
            R.string.rain_radar_url,
            dateString,
            width.roundToInt(),
            height.roundToInt(),
            southWest[0],
            southWest[1],
            northEast[0],
            northEast[1]
        )
        Log.v(TAG, "[getRainRadarImageSource] loading ImageSource for $urlForAarLayer")
        // LatLngQuad takes top-left, top-right, bottom-right, bottom-left, so the far and near
        // corners let the image follow a rotated or tilted view.
        return ImageSource(sourceId, LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight, visibleRegion.nearRight, visibleRegion.nearLeft), URI.create(urlForAarLayer))
    }

    /**
     * Returns an application context configured for [Locale.US], used to format the layer URLs.
     */
    private fun getUSLocalizedContext(): Context {
        // The configuration is copied, so the app's own resources keep their locale and only the
        // returned context uses Locale.US.
        val configuration: Configuration = Configuration(RadlkarteApplication.get().resources.configuration)
        val englishLocale = Locale.US
        configuration.setLocale(englishLocale)
        return RadlkarteApplication.get().createConfigurationContext(configuration)
    }

    /**
     * Builds an [ImageSource] for the bike layer covering the visible region.
     */
    fun getBikeLayerImageSource(sourceId: String, visibleRegion: VisibleRegion, height: Float, width: Float): ImageSource {
        val northEast = convertCoordinate(
            sourceFormat = FORMAT_WGS84,
            targetFormat = FORMAT_EPSG3857,
            lat = visibleRegion.latLngBounds.latNorth,
            lng = visibleRegion.latLngBounds.lonEast
        )

        val southWest = convertCoordinate(
            sourceFormat = FORMAT_WGS84,
            targetFormat = FORMAT_EPSG3857,
            lat = visibleRegion.latLngBounds.latSouth,
            lng = visibleRegion.latLngBounds.lonWest
        )

        // Same argument order as the rain radar URL, but with no date, so width comes first.
        val urlForAarLayer: String = getUSLocalizedContext().getString(
            R.string.bike_layer_url,
            width.roundToInt(),
            height.roundToInt(),
            southWest[0],
            southWest[1],
            northEast[0],
            northEast[1]
        )
        Log.v(TAG, "[getBikeLayerImageSource] loading ImageSource for $urlForAarLayer")
        return ImageSource(sourceId, LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight, visibleRegion.nearRight, visibleRegion.nearLeft), URI.create(urlForAarLayer))
    }

    /**
     * Returns [x, y] in the target system. If no operation is found, an error is logged and the
     * input comes back unchanged as [lng, lat]. A new factory and registry are built on each call,
     * which is twice per ImageSource.
     */
    private fun convertCoordinate(sourceFormat: String = FORMAT_WGS84, targetFormat: String = FORMAT_EPSG3857, lat: Double, lng: Double): DoubleArray {
        // Longitude goes first as x; for example lat 48.2, lng 16.37 enters as [16.37, 48.2].
        var position = doubleArrayOf(lng, lat)

        // convert to use custom-self registry
        val crsFactory = CRSFactory()
        // The EPSG registry has to be added before getCRS can resolve the codes below.
        crsFactory.registryManager.addRegistry(EPSGRegistry())
        val readFrom: GeodeticCRS = crsFactory.getCRS(sourceFormat) as GeodeticCRS
        val writeTo: GeodeticCRS = crsFactory.getCRS(targetFormat) as GeodeticCRS
        val trans =
            CoordinateOperationFactory.createCoordinateOperations(readFrom, writeTo)

        if (trans.isEmpty()) Log.e(
            TAG,
            "Cannot convert Coordinates $lat and $lng from $sourceFormat to $targetFormat. Operations are empty!"
        )
        else {
            // The operations are alternatives, so only the first one is applied to the input.
            for (to in trans.take(1)) {
                // transform returns a new array that replaces position, which is the value the
                // method returns.
                position = to.transform(position)
                val s = position.contentToString()
                Log.v(TAG, "formatted coordinate $lat and $lng to $s")
            }
        }
        return position
    }

     /**
      * EPSG codes for geographic latitude/longitude and the Web Mercator projection used for the
      * URL bounds.
      */
     private const val FORMAT_WGS84 = "EPSG:4326"
     private const val FORMAT_EPSG3857 = "EPSG:3857"
}
