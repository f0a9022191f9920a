/*
 * A single shared instance with no fields, tracked under "menu_logout_cta_tap".
 */
package app.analytics.events

data object MenuLogoutCtaTap : AnalyticsEvent("menu_logout_cta_tap")
