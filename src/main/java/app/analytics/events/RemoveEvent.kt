/*
 * A single shared instance with no fields, tracked under "passenger_remove".
 */
package app.analytics.events

data object RemoveEvent : AnalyticsEvent("passenger_remove")
