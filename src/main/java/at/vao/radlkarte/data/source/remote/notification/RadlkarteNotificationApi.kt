/*
 * A Retrofit GET that takes its full address through @Url and sends the client, version and
 * language as the Client, Version and Lang headers.
 */
package at.vao.radlkarte.data.source.remote.notification

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface RadlkarteNotificationApi {

    @GET
    fun getNotification(@Url webserviceUrl: String, @Header("Client") client: String, @Header("Version") version: String, @Header("Lang") language: String): Call<NotificationMessageEntity>

}
