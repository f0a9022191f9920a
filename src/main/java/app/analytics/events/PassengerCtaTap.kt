/*
 * A single shared instance with no fields, tracked under "passenger_cta_tap".
 */
package app.analytics.events

data object PassengerCtaTap : AnalyticsEvent("passenger_cta_tap")
