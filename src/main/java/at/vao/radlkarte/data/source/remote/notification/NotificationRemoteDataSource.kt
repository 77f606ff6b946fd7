/*
 * Fetches the notification message with Retrofit and hands it back as a RadlkarteRepository result
 * through OnResult. The API object is built once per instance. Each getNotificationMessage call
 * enqueues one asynchronous request, which reports either the entity or an error code and message.
 */
package at.vao.radlkarte.data.source.remote.notification

import at.vao.radlkarte.data.RadlkarteRepository
import at.vao.radlkarte.data.source.NotificationDataSource

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NotificationRemoteDataSource(private val webserviceUrl: String, private val client: String) : NotificationDataSource {

    /**
     * Retrofit's baseUrl throws during construction if webserviceUrl is not a valid HTTP URL, or
     * if it has a path that does not end in '/'. Timeouts are 30 seconds, and bodies are logged in
     * full.
     */
    val api: RadlkarteNotificationApi = Retrofit
            .Builder()
            .baseUrl(webserviceUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                val loggingInterceptor = HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
                addInterceptor(loggingInterceptor)
            }.build())
            .build()
            .create(RadlkarteNotificationApi::class.java)

    override fun getNotificationMessage(result: RadlkarteRepository.OnResult<NotificationMessageEntity>) {
        // For the Version header, replaceAfter drops everything after the first space but keeps
        // the space itself, so '8.0 (148)' is sent as '8.0 '.
        api.getNotification(webserviceUrl, client, "8.0 (148)".replaceAfter(" ", ""), getCorrectLanguageCode()).enqueue(object : Callback<NotificationMessageEntity?> {
            override fun onFailure(call: Call<NotificationMessageEntity?>, t: Throwable) {
                // Network or conversion failures have no HTTP status, so they are reported with
                // code -1 and the throwable's message.
                result.onResult(RadlkarteRepository.ResultBuilder<NotificationMessageEntity>().withError(-1, t.message).radlkarteResult())
            }

            override fun onResponse(call: Call<NotificationMessageEntity?>, response: Response<NotificationMessageEntity?>) {
                // A non-2xx status, or a 2xx with no body, becomes an error carrying the HTTP code
                // and reason phrase. Only a present body is passed on as data.
                if (response.isSuccessful && response.body() != null) {
                    val entity = response.body()
                    result.onResult(RadlkarteRepository.ResultBuilder<NotificationMessageEntity>().with(entity).radlkarteResult())
                } else {
                    result.onResult(RadlkarteRepository.ResultBuilder<NotificationMessageEntity>().withError(response.code(), response.message()).radlkarteResult())
                }
            }
        })
    }

    /**
     * This class supports only fetching. Both this method and notificationMessageChecked always
     * throw UnsupportedOperationException.
     */
    override fun needToCheckNotificationMessage(): Boolean {
        throw UnsupportedOperationException("Method needToCheckNotificationMessage is not handled by NotificationRemoteDataSource")
    }

    override fun notificationMessageChecked() {
        throw UnsupportedOperationException("Method notificationMessageChecked is not handled by NotificationRemoteDataSource")
    }

    /**
     * Any default language other than German, such as fr, maps to en.
     */
    private fun getCorrectLanguageCode(): String {
        return if (Locale.getDefault().language == Locale("de").language) {
            "de"
        } else {
            "en"
        }
    }
}
