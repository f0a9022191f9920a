/*
 * A single shared instance with no fields, tracked under "ride_share_cta_tap".
 */
package app.analytics.events

data object RideShareCtaTap : AnalyticsEvent("ride_share_cta_tap")
