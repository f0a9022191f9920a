/*
 * A single shared instance with no fields, tracked under "next_cta_tap".
 */
package app.analytics.events

data object NextCtaTap : AnalyticsEvent("next_cta_tap")
