/*
 * A single shared instance with no fields, tracked under "ride_details_cta_tap".
 */
package app.analytics.events

data object RideDetailsCtaTap : AnalyticsEvent("ride_details_cta_tap")
