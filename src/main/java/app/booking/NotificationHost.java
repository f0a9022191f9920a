package app.booking;

/**
 * Exposes notifications and notification events separately. Nothing here posts or clears them.
 */
public interface NotificationHost {
    zi.g_2 getNotifications();

    zi.g_2 getNotificationEvents();
}
