/*
 * A single shared instance with no fields, tracked under "website_cta_tap".
 */
package app.analytics.events

data object WebsiteCtaTap : AnalyticsEvent("website_cta_tap")
