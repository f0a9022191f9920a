/*
 * A single shared instance with no fields, tracked under "time_now_selected".
 */
package app.analytics.events

data object TimeNowSelectedEvent : AnalyticsEvent("time_now_selected")
