/*
 * Fetches a route's images from the remote web service and hands the outcome to a repository
 * callback. The constructor builds a Retrofit client for RouteImageApi against the given base URL.
 * That client parses JSON with Gson and uses an OkHttp client with 30-second connect and read
 * timeouts that logs traffic with the token masked. getRouteImages enqueues the request
 * asynchronously. It turns each outcome (a successful body, an HTTP error or a transport failure)
 * into a result made by RadlkarteRepository.ResultBuilder.
 */
package at.vao.radlkarte.data.source.remote.route_image

import at.vao.radlkarte.data.RadlkarteRepository
import at.vao.radlkarte.data.source.RouteImageDataSource

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RouteImageRemoteDataSource(webserviceUrl: String,
                                 private val accessToken: String)
    : RouteImageDataSource {
    /**
     * Built once during construction; Retrofit's baseUrl throws if webserviceUrl is not a valid
     * URL or does not end with a slash.
     */
    val api: RouteImageApi = Retrofit.Builder()
                            .baseUrl(webserviceUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(
                                    OkHttpClient.Builder()
                                            .connectTimeout(30, TimeUnit.SECONDS)
                                            .readTimeout(30, TimeUnit.SECONDS)
                                            .addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                                                // keeps the access token out of the logged request URLs
                                                override fun log(message: String) {
                                                    HttpLoggingInterceptor.Logger.DEFAULT.log(
                                                            if (accessToken.isEmpty()) message
                                                            else message.replace(accessToken, "<token>"))
                                                }
                                            }).apply {
                                                // BODY logs request and response lines, headers and
                                                // bodies, and every logged line passes through the
                                                // masking logger above.
                                                level = HttpLoggingInterceptor.Level.BODY
                                            })
                                            .build()
                            )
                            .build()
                            .create(RouteImageApi::class.java)

    /**
     * objectId is sent as the route number query parameter; the callback runs later, on Retrofit's
     * callback thread, which is the main thread on Android.
     */
    override fun getRouteImages(objectId: String, result: RadlkarteRepository.OnResult<RouteImageFeatureEntity>) {

        api.getRouteImages(objectId, accessToken)
                .enqueue(object : Callback<RouteImageFeatureEntity> {
                    override fun onResponse(call: Call<RouteImageFeatureEntity>,
                                            response: Response<RouteImageFeatureEntity>) {
                        // Both a 2xx status and a non-null body are needed, so a 204 reply with no
                        // body goes to the error branch with code 204.
                        if (response.isSuccessful
                                && response.body() != null) {
                            result.onResult(RadlkarteRepository.ResultBuilder<RouteImageFeatureEntity>()
                                    .with(response.body())
                                    .radlkarteResult())
                        } else {
                            result.onResult(RadlkarteRepository.ResultBuilder<RouteImageFeatureEntity>()
                                    .withError(response.code(), response.message())
                                    .radlkarteResult())
                        }
                    }

                    // Network errors, timeouts and Gson parse failures arrive here without an HTTP
                    // response, so the error carries code -1 and the exception message, which may
                    // be null.
                    override fun onFailure(call: Call<RouteImageFeatureEntity>, t: Throwable) {
                        result.onResult(RadlkarteRepository.ResultBuilder<RouteImageFeatureEntity>()
                                .withError(-1, t.message)
                                .radlkarteResult())
                    }

                })
    }
}
