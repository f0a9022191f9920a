/*
 * A single shared instance with no fields, tracked under "arrival_selected".
 */
package app.analytics.events

data object ArrivalSelected : AnalyticsEvent("arrival_selected")
