/*
 * Declares a Retrofit GET endpoint that fetches route description images by route number, passing
 * the token as a query parameter.
 */
package at.vao.radlkarte.data.source.remote.route_image

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RouteImageApi {
    @GET(RouteImageApiConstants.Methods.ROUTE_DESCRIPTION_IMAGES)
    fun getRouteImages(@Query(RouteImageApiConstants.Params.ROUTE_NUMBER) routeNumber: String,
                       @Query(RouteImageApiConstants.Params.TOKEN) token: String?): Call<RouteImageFeatureEntity>
}
