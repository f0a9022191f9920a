/*
 * A single shared instance with no fields, tracked under "origin_cta_tap".
 */
package app.analytics.events

data object OriginCtaTap : AnalyticsEvent("origin_cta_tap")
