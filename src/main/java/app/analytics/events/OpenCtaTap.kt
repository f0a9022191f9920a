/*
 * A single shared instance with no fields, tracked under "open_cta_tap".
 */
package app.analytics.events

data object OpenCtaTap : AnalyticsEvent("open_cta_tap")
