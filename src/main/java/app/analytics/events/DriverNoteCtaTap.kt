/*
 * A single shared instance with no fields, tracked under "driver_note_cta_tap".
 */
package app.analytics.events

data object DriverNoteCtaTap : AnalyticsEvent("driver_note_cta_tap")
