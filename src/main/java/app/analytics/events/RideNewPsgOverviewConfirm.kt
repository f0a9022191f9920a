/*
 * A single shared instance with no fields, tracked under "ride_new_psg_overview_confirm".
 */
package app.analytics.events

data object RideNewPsgOverviewConfirm : AnalyticsEvent("ride_new_psg_overview_confirm")
