/*
 * A single shared instance with no fields, tracked under "ride_ticket_cta_tap".
 */
package app.analytics.events

data object RideTicketCtaTap : AnalyticsEvent("ride_ticket_cta_tap")
