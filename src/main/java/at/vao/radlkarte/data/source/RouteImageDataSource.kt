/*
 * Declares a lookup of route image features by object id, delivered through an OnResult callback
 * instead of a return value.
 */
package at.vao.radlkarte.data.source

import at.vao.radlkarte.data.RadlkarteRepository
import at.vao.radlkarte.data.source.remote.route_image.RouteImageFeatureEntity

interface RouteImageDataSource {

    fun getRouteImages(objectId: String, result: RadlkarteRepository.OnResult<RouteImageFeatureEntity>)

}
