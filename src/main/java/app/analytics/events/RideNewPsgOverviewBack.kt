/*
 * A single shared instance with no fields, tracked under "ride_new_psg_overview_back".
 */
package app.analytics.events

data object RideNewPsgOverviewBack : AnalyticsEvent("ride_new_psg_overview_back")
