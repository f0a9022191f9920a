/*
 * A single shared instance with no fields, tracked under "passenger_edit".
 */
package app.analytics.events

data object EditEvent : AnalyticsEvent("passenger_edit")
