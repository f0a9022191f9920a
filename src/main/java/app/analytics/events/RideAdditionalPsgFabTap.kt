/*
 * A single shared instance with no fields, tracked under "ride_additional_psg_fab_tap".
 */
package app.analytics.events

data object RideAdditionalPsgFabTap : AnalyticsEvent("ride_additional_psg_fab_tap")
