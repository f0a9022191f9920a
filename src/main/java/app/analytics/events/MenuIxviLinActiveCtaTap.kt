/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveCtaTap : AnalyticsEvent("menu_ixvi_lin_active_cta_tap")
