/*
 * A single shared instance with no fields, tracked under "qa_cta_tap".
 */
package app.analytics.events

data object QaCtaTap : AnalyticsEvent("qa_cta_tap")
