/*
 * A single shared instance with no fields, tracked under "cancellation_reason_ticket".
 */
package app.analytics.events

data object TicketReason : AnalyticsEvent("cancellation_reason_ticket")
