/*
 * Feeds the main screen three streams: terms requests from the shared signaler, wrong-time
 * warnings bridged from RxJava, and posted notifications filtered by the keys the user dismissed.
 */
package home

import androidx.lifecycle.ViewModel
import app.announcement.Announcement
import app.booking.NotificationHost
import app.time.TimeOffsetWarningSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx3.asFlow
import legal.TosNotAcceptedSignaler

/**
 * What the main screen shows over any screen: the terms when the backend asks for them, in-app
 * notifications one at a time, and the wrong-device-time warning.
 */
class HomeViewModel(
    private val termsSignal: TosNotAcceptedSignaler,
    private val notificationHost: NotificationHost,
    private val timeOffsetWarnings: TimeOffsetWarningSource,
) : ViewModel() {
    private val dismissed = MutableStateFlow(emptySet<String>())

    fun termsOfServiceEvents(): Flow<Unit> = termsSignal.events

    /**
     * The first notification the user has not dismissed; the next one follows a dismissal.
     */
    @Suppress("UNCHECKED_CAST")
    fun notifications(): Flow<Announcement> =
        combine(notificationHost.notifications as Flow<List<Announcement>>, dismissed) { notifications, gone ->
            notifications.firstOrNull { it.key !in gone }
        }
            .filterNotNull()
            .distinctUntilChanged()

    /**
     * asFlow subscribes to the warnings source anew for each collector.
     */
    fun wrongTimeEvents(): Flow<Unit> = timeOffsetWarnings.getWarnings().asFlow()

    /**
     * A dismissal lasts while the app is in front; coming back shows what is still posted.
     */
    fun onResume() {
        dismissed.value = emptySet()
    }

    fun dismissNotification(notification: Announcement) {
        dismissed.update { it + notification.key }
    }
}
