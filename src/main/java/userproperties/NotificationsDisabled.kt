/*
 * Declares the user property value for notifications being switched off.
 */
package userproperties

import app.analytics.properties.UserProperty

data object NotificationsDisabled : UserProperty("notifications", "disabled")
