/*
 * A single shared instance with no fields, tracked under "support_cta_tap".
 */
package app.analytics.events

data object SupportCtaTap : AnalyticsEvent("support_cta_tap")
