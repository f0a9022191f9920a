/*
 * A single shared instance with no fields, tracked under "prebooking_time_selection_viewed".
 */
package app.analytics.events

data object PrebookingTimeSelectionViewed : AnalyticsEvent("prebooking_time_selection_viewed")
