/*
 * Keeps the posted announcements in a state flow and offers a separate shared flow for tap events.
 */
package appgraph

import app.announcement.Announcement
import app.booking.NotificationHost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The in-app notifications posted for the main screen, and the taps on them.
 */
class InAppNotificationHost : NotificationHost {
    private val notifications = MutableStateFlow(emptyList<Announcement>())
    /**
     * One extra buffer slot lets a single emission go through without suspending while a collector
     * is busy.
     */
    private val events = MutableSharedFlow<Announcement>(extraBufferCapacity = 1)

    override fun getNotifications(): Flow<List<Announcement>> = notifications

    override fun getNotificationEvents(): Flow<Announcement> = events

    /** Shows [announcement], in place of an earlier one with its key. */
    fun post(announcement: Announcement) {
        // A post with an existing key moves that entry to the end: posting key B to [A, B, C]
        // gives [A, C, B].
        notifications.value = notifications.value.filter { it.key != announcement.key } + announcement
    }
}
