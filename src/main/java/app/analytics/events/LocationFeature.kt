/*
 * A single shared instance with no fields, tracked under "set_origin_next_cta_tap".
 */
package app.analytics.events

data object LocationFeature : AnalyticsEvent("set_origin_next_cta_tap")
