/*
 * A single shared instance with no fields, tracked under "permission_dialog_cancelled".
 */
package analyticsevents

import app.analytics.events.AnalyticsEvent

data object PermissionDialogCancelled : AnalyticsEvent("permission_dialog_cancelled")
