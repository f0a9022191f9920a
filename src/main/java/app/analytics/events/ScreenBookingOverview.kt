/*
 * A single shared instance with no fields, tracked under "screen_booking_overview".
 */
package app.analytics.events

data object ScreenBookingOverview : AnalyticsEvent("screen_booking_overview")
