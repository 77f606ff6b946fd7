package at.vao.radlkarte.feature.shared.routes

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLngBounds

/**
 * Whether these bounds lie completely inside the given `FeatureCollection`'s bounding box.
 *
 * @param featureCollection the collection whose bounding box is checked
 * @return false if the collection or its bounding box is missing or if any side of `this` reaches beyond the box
 */
fun LatLngBounds.fullyCoveredBy(featureCollection: FeatureCollection?): Boolean {
    // A missing collection or bbox counts as not covered, which forces a reload.
    val box = featureCollection?.bbox() ?: return false
    // not covered as soon as one side of these bounds lies outside the box
    if (box.north() < this.latNorth) return false
    // A box N48.3 S48.0 W16.2 E16.5 covers bounds N48.25 S48.1 W16.3 E16.4. Moving east to 16.6
    // fails, while edges that touch still count as covered.
    if (box.south() > this.latSouth) return false
    if (box.west() > this.lonWest) return false
    if (box.east() < this.lonEast) return false
    return true
}
