/*
 * A single shared instance with no fields, tracked under "hotline_cta_tap".
 */
package app.analytics.events

data object HotlineCtaTap : AnalyticsEvent("hotline_cta_tap")
