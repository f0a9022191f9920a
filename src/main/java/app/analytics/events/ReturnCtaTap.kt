/*
 * A single shared instance with no fields, tracked under "return_cta_tap".
 */
package app.analytics.events

data object ReturnCtaTap : AnalyticsEvent("return_cta_tap")
