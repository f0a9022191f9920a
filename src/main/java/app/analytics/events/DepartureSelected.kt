/*
 * A single shared instance with no fields, tracked under "departure_selected".
 */
package app.analytics.events

data object DepartureSelected : AnalyticsEvent("departure_selected")
