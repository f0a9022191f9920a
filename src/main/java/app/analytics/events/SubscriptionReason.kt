/*
 * A single shared instance with no fields, tracked under "cancellation_reason_subscription".
 */
package app.analytics.events

data object SubscriptionReason : AnalyticsEvent("cancellation_reason_subscription")
