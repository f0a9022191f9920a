/*
 * Exposes notifications and notification events as two Kotlin coroutine Flows.
 */
package app.booking;

import kotlinx.coroutines.flow.Flow;

public interface NotificationHost {
    Flow getNotifications();

    Flow getNotificationEvents();
}
