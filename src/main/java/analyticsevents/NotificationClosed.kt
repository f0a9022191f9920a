/*
 * A single shared instance with no fields, tracked under "notification_closed".
 */
package analyticsevents

import app.analytics.events.AnalyticsEvent

data object NotificationClosed : AnalyticsEvent("notification_closed")
