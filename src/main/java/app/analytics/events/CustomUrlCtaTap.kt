/*
 * A single shared instance with no fields, tracked under "custom_url_cta_tap".
 */
package app.analytics.events

data object CustomUrlCtaTap : AnalyticsEvent("custom_url_cta_tap")
