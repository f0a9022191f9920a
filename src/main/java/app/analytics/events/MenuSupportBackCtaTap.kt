/*
 * A single shared instance with no fields, tracked under "menu_support_back_cta_tap".
 */
package app.analytics.events

data object MenuSupportBackCtaTap : AnalyticsEvent("menu_support_back_cta_tap")
