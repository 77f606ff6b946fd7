/*
 * Fetches the startup notification message from the app repository and reports it through the
 * use-case callback. If the repository says no check is needed, or the fetch fails, onError
 * receives a response whose message is null. Only a successful fetch reaches onSuccess, and it
 * does so from inside the repository's callback.
 */
package at.vao.radlkarte.domain.notification

import at.vao.radlkarte.application.RadlkarteApplication

import com.mogree.support.domain.UseCase

class GetNotification : UseCase<GetNotification.RequestValues, GetNotification.ResponseValues>() {

    class RequestValues : UseCase.RequestValues
    data class ResponseValues(
        val message: String?
    ) : UseCase.ResponseValues

    override fun executeUseCase(requestValues: RequestValues) {

        val repository = RadlkarteApplication.get().repository()

        if (repository.needToCheckNotificationMessage()) {
            repository.getNotificationMessage { result ->
                if (result.success()) {

                    val response =
                        ResponseValues(
                            result.result().startupMessage
                        )
                    useCaseCallback.onSuccess(response)
                } else {
                    useCaseCallback.onError(
                        ResponseValues(
                            null
                        )
                    )
                }
            }
        }
        else {
            // Skipping the check is reported as an error, so callers cannot tell it apart from a
            // failed fetch.
            useCaseCallback.onError(
                ResponseValues(
                    null
                )
            )
        }
    }

}
