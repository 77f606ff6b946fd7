/*
 * Contract for fetching the notification message through an OnResult callback, plus two
 * no-argument calls whose behaviour each implementation decides.
 */
package at.vao.radlkarte.data.source

import at.vao.radlkarte.data.RadlkarteRepository
import at.vao.radlkarte.data.source.remote.notification.NotificationMessageEntity

interface NotificationDataSource {

    fun getNotificationMessage(result: RadlkarteRepository.OnResult<NotificationMessageEntity>)

    fun notificationMessageChecked()

    fun needToCheckNotificationMessage(): Boolean

}
