/*
 * A single shared instance with no fields, tracked under "ride".
 */
package app.analytics.events

data object RideEvent : AnalyticsEvent("ride")
