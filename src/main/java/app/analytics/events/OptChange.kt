/*
 * A single shared instance with no fields, tracked under "option_changed".
 */
package app.analytics.events

data object OptChange : AnalyticsEvent("option_changed")
