/*
 * A single shared instance with no fields, tracked under "time_selection_shown".
 */
package app.analytics.events

data object TimeSelectionShownEvent : AnalyticsEvent("time_selection_shown")
