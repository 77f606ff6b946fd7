/*
 * Loads the images attached to a route, identified by its object id, from the repository and
 * passes them to the use-case callback.
 */
package at.vao.radlkarte.domain.routes

import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity

import com.mogree.support.domain.UseCase

class LoadRouteImages :
    UseCase<LoadRouteImages.RequestValues, LoadRouteImages.ResponseValues>() {

    data class RequestValues(val objectId: String) : UseCase.RequestValues

    /**
     * The defaults describe an empty success; errorCode stays 200 unless the fetch fails.
     */
    data class ResponseValues(
        var routeImages: List<RouteImageEntity> = emptyList(),
        var errorCode: Int = 200,
        var errorMessage: String? = null
    ) : UseCase.ResponseValues

    override fun executeUseCase(requestValues: RequestValues) {
        RadlkarteApplication.get().repository().getRouteImages(requestValues.objectId) { result ->
            val responseValues = ResponseValues()
            if (result.success()) {
                responseValues.routeImages = result.result().features
                useCaseCallback.onSuccess(responseValues)
            } else {
                // On failure the result's HTTP code and message replace the defaults, and
                // routeImages stays empty.
                responseValues.errorCode = result.httpResponseCode()
                responseValues.errorMessage = result.errorMessage()
                useCaseCallback.onError(responseValues)
            }
        }
    }
}
