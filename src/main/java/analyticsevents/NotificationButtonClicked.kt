/*
 * A single shared instance with no fields, tracked under "notification_button_clicked".
 */
package analyticsevents

import app.analytics.events.AnalyticsEvent

data object NotificationButtonClicked : AnalyticsEvent("notification_button_clicked")
