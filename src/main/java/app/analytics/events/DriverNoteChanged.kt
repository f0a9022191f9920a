/*
 * A single shared instance with no fields, tracked under "driver_note_changed".
 */
package app.analytics.events

data object DriverNoteChanged : AnalyticsEvent("driver_note_changed")
