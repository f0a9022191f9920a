/*
 * A single shared instance with no fields, tracked under "booking_booked_done_cta_tap".
 */
package app.analytics.events

data object BookingBookedDoneCtaTap : AnalyticsEvent("booking_booked_done_cta_tap")
