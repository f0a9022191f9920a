/*
 * A single shared instance with no fields, tracked under "ride_additional_psg_overview_add".
 */
package app.analytics.events

data object RideAdditionalPsgOverviewAdd : AnalyticsEvent("ride_additional_psg_overview_add")
