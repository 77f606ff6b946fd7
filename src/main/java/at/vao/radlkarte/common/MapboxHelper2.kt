/*
 * Builds Mapbox GeoJSON feature collections: route lines from coordinates and segments, and points
 * from device locations. getLineFeatures drops segments that start past the coordinate list. It
 * then groups consecutive segments whose push-bike flag matches the request. Each group's
 * coordinate slices, taken through the extension functions in MapboxHelper2Kt, are joined into one
 * LineString feature.
 */
package at.vao.radlkarte.common

import android.location.Location

import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.domain.interfaces.RouteSegment

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point

import kotlin.jvm.JvmStatic

object MapboxHelper2 {

  /**
   * Build GeoJSON lines with the help of a list of [Coordinate]s and [RouteSegment]s.
   */
  @JvmStatic
  fun getLineFeatures(
    coordinates: List<Coordinate>,
    segments: List<RouteSegment>,
    pushBike: Boolean
  ): FeatureCollection {

    // Drop segments whose start index lies outside the coordinates
    val validSegments = segments.filter { segment ->
      segment.polyS() < coordinates.size
    }

    // Grouping starts with one empty group. A segment whose flag does not match is not kept; it
    // only opens a new empty group, which ends the current run. For example, flags T,F,F,T with
    // pushBike true give [s1],[],[],[s4], which become two lines.
    val bikeSegments = mutableListOf(mutableListOf<RouteSegment>())
      validSegments.forEach { segment: RouteSegment ->
        if (segment.isPushbikeSegment == pushBike) {
          bikeSegments.last().add(segment)
        } else {
          bikeSegments.add(mutableListOf())
        }
      }

    // Empty groups are removed. Inside a group, empty slices are skipped and the slices are folded
    // together, so an endpoint shared by neighbouring segments appears only once.
    return FeatureCollection.fromFeatures(
      bikeSegments
        .filter(List<RouteSegment>::isNotEmpty)
        .map { segmentsGroup ->
          segmentsGroup
            .map { it.getMyCoordinates(coordinates) }
            .filterNot(List<Coordinate>::isEmpty)
            .fold(emptyList(), ::mergeListsWithoutDuplicating)
            .toLineStringFeature()
        }
    )
  }

  @JvmStatic
  fun getPointsFeaturesFromLocations(locations: List<Location>) =
    FeatureCollection.fromFeatures(
      locations.map {
        // fromLngLat takes longitude before latitude.
        Feature.fromGeometry(Point.fromLngLat(it.longitude, it.latitude))
      }
    )

  /**
   * takeLast(lastIndex) keeps all of listB except its first element, so [a,b] and [b,c] give
   * [a,b,c].
   */
  private fun <T> mergeListsWithoutDuplicating(listA: List<T>, listB: List<T>): List<T> =
    (if (
      listA.isNotEmpty() &&
      listB.isNotEmpty() &&
      listA.last() == listB.first()
    ) {
      listOf(listA, listB.takeLast(listB.lastIndex))
    } else listOf(listA, listB))
      .flatten()
}
