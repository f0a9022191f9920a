/*
 * A single shared instance with no fields, tracked under "mail_cta_tap".
 */
package app.analytics.events

data object MailCtaTap : AnalyticsEvent("mail_cta_tap")
