/*
 * A single shared instance with no fields, tracked under "sms_cta_tap".
 */
package app.analytics.events

data object SmsCtaTap : AnalyticsEvent("sms_cta_tap")
