/*
 * A single shared instance with no fields, tracked under "ride_back_fab_tap".
 */
package app.analytics.events

data object RideBackFabTap : AnalyticsEvent("ride_back_fab_tap")
