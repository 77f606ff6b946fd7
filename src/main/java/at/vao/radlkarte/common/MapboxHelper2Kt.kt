/*
 * Extension helpers for MapboxHelper2: they cut a segment's slice out of the route coordinates and
 * turn coordinates into a LineString feature.
 */
@file:JvmName("MapboxHelper2Kt")

package at.vao.radlkarte.common

import at.vao.radlkarte.domain.interfaces.Coordinate
import at.vao.radlkarte.domain.interfaces.RouteSegment

import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point

private fun Coordinate.toPoint(): Point = Point.fromLngLat(longitude(), latitude())

/**
 * The index range is inclusive at both ends, so polyS 2 and polyE 4 select indices 2, 3 and 4. If
 * polyE is below polyS, the result is empty.
 */
internal fun RouteSegment.getMyCoordinates(coordinates: List<Coordinate>): List<Coordinate> =
  coordinates.filterIndexed { index, _ -> index >= this.polyS() && index <= this.polyE() }

internal fun List<Coordinate>.toLineStringFeature(): Feature =
  Feature.fromGeometry(LineString.fromLngLats(this.map { it.toPoint() }))
