/*
 * Tracks the notification permission across checks and reports each change to the tracker as a
 * user property. Default keeps the last value it saw; checkPermissions compares the current system
 * setting against it and sets a new property only when they differ. onPermissionResult clears the
 * stored value, so the next check always reports.
 */
package access

import android.app.Activity
import app.tracking.setUserProperty
import notification.areNotificationsEnabled
import userproperties.NotificationsDisabled
import userproperties.NotificationsEnabled

/**
 * Notices when the user changes the app's notification permission in the system settings.
 */
interface PermissionHandler {
    /** Called when the user comes back from the settings screen the app opened (request 509). */
    fun onPermissionResult()

    /** Compares the permission with the last check and reports a change. */
    fun checkPermissions(activity: Activity)

    object Default : PermissionHandler {
        // Null means no check has run since startup or since onPermissionResult, so the next check
        // counts as a change whatever it finds.
        private var notificationsEnabled: Boolean? = null

        override fun onPermissionResult() {
            notificationsEnabled = null
        }

        override fun checkPermissions(activity: Activity) {
            val enabled = areNotificationsEnabled(activity)
            if (enabled != notificationsEnabled) {
                notificationsEnabled = enabled
                setUserProperty(if (enabled) NotificationsEnabled else NotificationsDisabled)
            }
        }
    }
}
