/*
 * A single shared instance with no fields, tracked under "permission_dialog_confirmed".
 */
package analyticsevents

import app.analytics.events.AnalyticsEvent

data object PermissionDialogConfirmed : AnalyticsEvent("permission_dialog_confirmed")
