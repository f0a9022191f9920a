/*
 * A single shared instance with no fields, tracked under "time_later_selected".
 */
package app.analytics.events

data object TimeLaterSelectedEvent : AnalyticsEvent("time_later_selected")
