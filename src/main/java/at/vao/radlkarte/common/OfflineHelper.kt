/*
 * Saves trips and routes for offline use and downloads the map tiles for them with
 * OfflineMapService, one download at a time. storeABNavigation and storeRoute save their data
 * through a use case and call startMapDownload. That method starts the service if it is idle and
 * otherwise adds the request to mapDownloadQueue. When a download ends, the internal callback
 * removes the matching queue entry and, after a delay, starts the next one. The remaining
 * functions look up, inspect and delete Mapbox offline regions by the name stored in each region's
 * metadata JSON.
 */
package at.vao.radlkarte.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import at.vao.radlkarte.R
import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.domain.interfaces.Location
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty
import at.vao.radlkarte.domain.interfaces.RouteProperty
import at.vao.radlkarte.domain.interfaces.Trip
import at.vao.radlkarte.domain.offline.AddOfflineRoute
import at.vao.radlkarte.domain.offline.AddOfflineTrip
import at.vao.radlkarte.feature.map.ViaLocation
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver
import at.vao.radlkarte.services.OfflineMapService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler
import org.json.JSONObject
import java.nio.charset.Charset

object OfflineHelper {

    /**
     * Requests made while the service was busy, in arrival order; the first entry is the next to
     * start. An entry started from here stays in the list until a success, error or cancel result
     * with its uniqueId arrives. Downloads started directly never enter the list.
     */
    val mapDownloadQueue = mutableListOf<MapDownloadQueueEntity>()
    private val offlineManager = OfflineManager.getInstance(RadlkarteApplication.get())

    /**
     * Added to every receiver next to the caller's callback, so the queue moves on however the
     * caller handles results.
     */
    private val internalOfflineDownloadCallback = object : OfflineMapResultReceiver.ResultReceiverCallback {

        override fun waitingForDownload(position: Int?, uniqueId: String?) {
            //Nothing to do. This is handled by the queue-manager
        }

        // Shows the success dialog first, then drops the finished entry if it was queued; a
        // directly started download finds no entry and only triggers the next start.
        override fun onSuccess(data: Bundle?) {
            notifyDownloadSuccess(data)

            //Remove the entity from queue and start next download
            mapDownloadQueue.firstOrNull { it.uniqueId == data?.getString("uniqueId") }?.run {
                mapDownloadQueue.remove(this)
            }
            startNextDownload()
        }

        override fun onError(data: Bundle?) {
            //Remove the entity from queue and start next download
            mapDownloadQueue.firstOrNull { it.uniqueId == data?.getString("uniqueId") }?.run {
                mapDownloadQueue.remove(this)
            }
            startNextDownload()
        }

        override fun onCancelled(data: Bundle?) {
            //Remove the entity from queue and start next download
            mapDownloadQueue.firstOrNull { it.uniqueId == data?.getString("uniqueId") }?.run {
                mapDownloadQueue.remove(this)
            }
            startNextDownload()
        }

        override fun onStarted(data: Bundle?) {
            //Now, the external handler can listen for the result
        }

        override fun onProgressUpdated(data: Bundle?) {
            //Now, the external handler can listen for the result
        }

        // Waits 1000 ms, then checks OfflineMapService.running again inside the posted block. If
        // the service is still busy, nothing starts, and the queue waits for the next finished,
        // failed or cancelled result. The first entry goes back through startMapDownload but stays
        // in the queue.
        fun startNextDownload() {

            //Introduce a little delay between download-starts
            Handler(Looper.getMainLooper()).postDelayed({
                if (mapDownloadQueue.isNotEmpty() && !OfflineMapService.running) {
                    mapDownloadQueue.firstOrNull()?.run {
                        startMapDownload(
                            bounds,
                            uniqueId,
                            listPosition,
                            tripMapName,
                            minZoom,
                            maxZoom,
                            offlineCallback
                        )
                    }
                }
            }, 1000)
        }

    }

    /**
     * Reads "name" and "size" from the result bundle into the success message; a null bundle shows
     * nothing. The dialog is shown on the navigator's current activity.
     */
    private fun notifyDownloadSuccess(data: Bundle?) {
        if (data != null) {
            val name = data.getString("name")
            val regionSize = data.getString("size")

            val currentActivity = RadlkarteApplication.get().navigator().getActivity()

            MaterialAlertDialogBuilder(currentActivity)
                .setTitle(R.string.mapbox_offline_dialog_title_download_success)
                .setMessage(
                    currentActivity.getString(
                        R.string.mapbox_offline_dialog_message_download_success,
                        name,
                        regionSize
                    )
                )
                .setPositiveButton(R.string.mapbox_offline_dialog_positive_download_success, null)
                .show()
        }
    }

    /**
     * The trip save runs through the use case, and the map download starts right after without
     * waiting for it. A failed save reports false through onStored but does not stop the download.
     * The download uses minZoom 10, maxZoom 18 and no list position.
     */
    fun storeABNavigation(uniqueId: String, bounds: LatLngBounds, offlineCallback : OfflineMapResultReceiver.ResultReceiverCallback, tripName: String,  trip: Trip, startLocation: Location, endLocation: Location, viaStops: List<ViaLocation>, routeCategory: String, onStored: (success: Boolean) -> Unit) {

        UseCaseHandler.getInstance()
            .execute(
                AddOfflineTrip(),
                AddOfflineTrip.RequestValues(
                    uniqueId,
                    tripName,
                    trip,
                    startLocation,
                    endLocation,
                    viaStops,
                    routeCategory
                ),
                object :
                    UseCase.UseCaseCallback<AddOfflineTrip.ResponseValues> {
                    override fun onSuccess(response: AddOfflineTrip.ResponseValues) {
                        onStored(true)
                    }

                    override fun onError(response: AddOfflineTrip.ResponseValues) {
                        onStored(false)
                    }
                })

        //Start download
        startMapDownload(
            uniqueId = uniqueId,
            bounds = bounds,
            tripMapName = tripName,
            minZoom = 10.0,
            offlineCallback = offlineCallback
        )
    }

    /**
     * Same flow as storeABNavigation. The uniqueId names only the map download and is not passed
     * to AddOfflineRoute. The route's title(null) becomes the map name.
     */
    fun storeRoute(uniqueId: String, bounds: LatLngBounds, routeProperty: RouteProperty, routeGraphData: List<RouteGraphProperty>, offlineCallback : OfflineMapResultReceiver.ResultReceiverCallback, onStored: (Boolean) -> Unit) {

        UseCaseHandler.getInstance()
            .execute(
                AddOfflineRoute(),
                AddOfflineRoute.RequestValues(
                    routeProperty,
                    routeGraphData
                ),
                object : UseCase.UseCaseCallback<AddOfflineRoute.ResponseValues> {
                    override fun onSuccess(response: AddOfflineRoute.ResponseValues) {
                        onStored(true)
                    }

                    override fun onError(response: AddOfflineRoute.ResponseValues) {
                        onStored(false)
                    }
                })

        //Start download
        startMapDownload(
            uniqueId = uniqueId,
            bounds = bounds,
            tripMapName = routeProperty.title(null),
            minZoom = 10.0,
            offlineCallback = offlineCallback
        )

    }

    @JvmOverloads
    fun startMapDownload(
        bounds: LatLngBounds,
        uniqueId: String,
        listPosition: Int? = null,
        tripMapName: String? = null,
        minZoom: Double = 12.0,
        maxZoom: Double = 18.0,
        offlineCallback : OfflineMapResultReceiver.ResultReceiverCallback
    ) {
        // When the service is busy, the request is queued instead of started, so only one download
        // runs at a time.
        if (!OfflineMapService.running) {
            val bundle = Bundle()
            // getRegionName and the region lookups below look for this same key in a region's
            // metadata JSON.
            bundle.putString("FIELD_REGION_NAME", uniqueId)
            tripMapName?.run {
                bundle.putString("TRIP_REGION_NAME", this)
            }
            bundle.putDouble("MIN_ZOOM", minZoom)
            bundle.putDouble("MAX_ZOOM", maxZoom)
            bundle.putDouble("NORTH", bounds.latNorth)
            bundle.putDouble("EAST", bounds.lonEast)
            bundle.putDouble("SOUTH", bounds.latSouth)
            bundle.putDouble("WEST", bounds.lonWest)
            // LIST_POSITION is left out entirely when no position is given.
            listPosition?.let {
                bundle.putInt("LIST_POSITION", listPosition)
            }

            // Create a receiver and add the callbacks; OfflineMapService reports the download results to it
            val receiver = OfflineMapResultReceiver(Handler(RadlkarteApplication.get().mainLooper))
            receiver.addReceiver(offlineCallback)
            receiver.addReceiver(internalOfflineDownloadCallback)

            val offlineServiceIntent = Intent(RadlkarteApplication.get(), OfflineMapService::class.java)
            offlineServiceIntent.putExtra("extra_result_receiver", receiver)
            offlineServiceIntent.putExtras(bundle)
            RadlkarteApplication.get().startService(offlineServiceIntent)
        } else {

            //Add download to queue
            mapDownloadQueue.add(
                MapDownloadQueueEntity(
                    bounds,
                    uniqueId,
                    tripMapName,
                    minZoom,
                    maxZoom,
                    listPosition,
                    offlineCallback
                )
            )

            //Notify external handler
            offlineCallback.waitingForDownload(listPosition, uniqueId)
        }
    }

    /**
     * Deletes only the first region whose stored name matches, ignoring case, and sets it inactive
     * before deleting it. If no region matches, it reports true. A null list or a failed listing
     * reports false.
     */
    fun deleteMap(regionName: String, onDeleted: (Boolean) -> Unit) {
        listRegions({ regionList ->

            if(regionList != null) {
                regionList.firstOrNull { regionName.equals(getRegionName(it), ignoreCase = true) }?.run {
                    //MAKE INACTIVE first!
                    setDownloadState(OfflineRegion.STATE_INACTIVE)
                    //delete
                    delete(object : OfflineRegion.OfflineRegionDeleteCallback {
                        override fun onDelete() {
                            onDeleted(true)
                        }

                        override fun onError(error: String?) {
                            onDeleted(false)
                        }

                    })
                } ?: onDeleted(true)
            } else {
                //Finished with ERROR
                onDeleted(false)
            }

        }) {
            //Finished with ERROR
            onDeleted(false)
        }
    }

    /**
     * Passes the Mapbox result straight through; the region array may be null.
     */
    fun listRegions(onLoaded: (regionList: Array<OfflineRegion>?) -> Unit, onError: (error: String?) -> Unit) {
        offlineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>?) {
                onLoaded(offlineRegions)
            }

            override fun onError(error: String?) {
                onError.invoke(error)
            }
        })
    }

    /**
     * Decodes the metadata as UTF-8 JSON and returns its FIELD_REGION_NAME. For example
     * {"FIELD_REGION_NAME":"abc"} gives "abc". Data that is not JSON or lacks the key gives null
     * through runCatching, and equals with ignoreCase never matches that null.
     */
    fun getRegionName(offlineRegion: OfflineRegion): String? {
        return runCatching {
            val metadata: ByteArray = offlineRegion.metadata
            val charset: Charset = Charset.forName("UTF-8")
            val jsonString = String(metadata, charset)
            val jsonObject = JSONObject(jsonString)
            jsonObject.getString("FIELD_REGION_NAME")
        }.getOrNull()
    }

    fun getRegionStatus(offlineRegion: OfflineRegion, onLoaded: (status: OfflineRegionStatus) -> Unit, loadError: (error: String?) -> Unit) {
        offlineRegion.getStatus(object : OfflineRegion.OfflineRegionStatusCallback {
            override fun onStatus(status: OfflineRegionStatus?) {
                // This onError is the anonymous object's own override, so a null status reaches
                // loadError with the message "Region Status is null".
                status?.run {
                    onLoaded(this)
                } ?: onError("Region Status is null")
            }

            override fun onError(error: String?) {
                loadError(error)
            }
        })
    }

    /**
     * A missing name, a null list and a listing error all end in notFound, so callers cannot tell
     * them apart.
     */
    fun getRegionByRegionName(regionName: String, onLoaded: (region: OfflineRegion) -> Unit, notFound: () -> Unit) {
        listRegions({ regionList ->
            if(regionList != null) {
                regionList.firstOrNull { regionName.equals(getRegionName(it), ignoreCase = true) }?.run {
                    onLoaded(this)
                } ?: notFound()
            } else {
               notFound()
            }
        }) {
            notFound()
        }
    }

    /**
     * A missing region, a null list and a listing error all call loadError(null). Only a failed
     * status request passes an error message.
     */
    fun getRegionStatusByRegionName(regionName: String, onLoaded: (status: OfflineRegionStatus) -> Unit, loadError: (error: String?) -> Unit) {
        listRegions({ regionList ->
            if(regionList != null) {
                regionList.firstOrNull { regionName.equals(getRegionName(it), ignoreCase = true) }?.run {
                    getRegionStatus(this, onLoaded, loadError)
                } ?: loadError(null)
            } else {
                loadError(null)
            }
        }) {
            loadError(null)
        }
    }

    /**
     * True for queued entries, including one that was started from the queue and is still
     * downloading. False for a download started directly while the service was idle.
     */
    fun isWaitingForDownload(regionName: String): Boolean {
        return mapDownloadQueue.any { it.uniqueId == regionName }
    }

    /**
     * One deferred request, holding every argument startMapDownload needs to start it later.
     */
    data class MapDownloadQueueEntity(
        val bounds: LatLngBounds,
        val uniqueId: String,
        val tripMapName: String?,
        val minZoom: Double,
        val maxZoom: Double,
        val listPosition: Int?,
        val offlineCallback : OfflineMapResultReceiver.ResultReceiverCallback
    )

}
