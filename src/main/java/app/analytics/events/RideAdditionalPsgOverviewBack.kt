/*
 * A single shared instance with no fields, tracked under "ride_additional_psg_overview_back".
 */
package app.analytics.events

data object RideAdditionalPsgOverviewBack : AnalyticsEvent("ride_additional_psg_overview_back")
