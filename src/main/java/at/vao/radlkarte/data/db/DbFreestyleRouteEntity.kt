/*
 * Route entity that implements FreestyleRoute, with mutable fields behind the interface getters.
 * It also formats travel time, treated as milliseconds, into a duration string.
 */
package at.vao.radlkarte.data.db

import android.util.Log

import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity
import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.domain.interfaces.FreestyleRoute

import com.mapbox.mapboxsdk.geometry.LatLng

data class DbFreestyleRouteEntity(
  var uniqueId: String,
  var travelTime: Long,
  var distance: Long,
  var startPoint: LatLng,
  var endPoint: LatLng,
  var uphillAltitude: Int,
  var downhillAltitude: Int,
  val coordinates: MutableList<CoordinateEntity> = mutableListOf(),
  var title: String?
) : FreestyleRoute {

  override fun objectId() = uniqueId

  override fun travelTime() = travelTime

  /**
   * Uses whole hours and leftover minutes when at least one hour has passed, otherwise minutes and
   * seconds. For example, 3,725,000 gives 3725 s and 62 min, so 1 h and 2 min, shown as "01:02 h"
   * with the seconds dropped. 125,000 gives "02:05 min".
   */
  override fun displayTravelTime(): String {
    val seconds: Long = travelTime / 1000
    val minutes: Long = seconds / 60
    val hours: Long = minutes / 60
    val restMin = minutes % 60
    val restSec = seconds % 60

    Log.v(
      "DbFreestyleRouteEntity",
      "[displayRouteSummary] Travel Time: $travelTime\nHours: $hours, Minutes: $restMin, Seconds: $restSec"
    )
    return if (hours > 0) {
      DURATION_FORMAT_H.format(hours, restMin)
    } else {
      DURATION_FORMAT_MIN.format(restMin, restSec)
    }
  }

  override fun distance() = distance

  override fun startPoint(): LatLng = startPoint

  override fun endPoint(): LatLng = endPoint

  override fun uphillAltitude() = uphillAltitude

  override fun downhillAltitude() = downhillAltitude

  /**
   * Returns a new list filled with the entries, so changing it does not change the entity's own
   * list.
   */
  override fun coordinates(): List<Coordinate> = mutableListOf<Coordinate>().apply {
    addAll(coordinates)
  }

  override fun title() = title

  companion object {
    private const val DURATION_FORMAT_H = "%02d:%02d h"
    private const val DURATION_FORMAT_MIN = "%02d:%02d min"
  }
}
