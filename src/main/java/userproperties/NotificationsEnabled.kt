/*
 * Declares the user property value for notifications being switched on.
 */
package userproperties

import app.analytics.properties.UserProperty

data object NotificationsEnabled : UserProperty("notifications", "enabled")
