/*
 * A single shared instance with no fields, tracked under "booking_book_cta_tap".
 */
package app.analytics.events

data object BookingBookCtaTap : AnalyticsEvent("booking_book_cta_tap")
