/*
 * A single shared instance with no fields, tracked under "set_origin_form_tap".
 */
package app.analytics.events

data object SetOriginFormTap : AnalyticsEvent("set_origin_form_tap")
