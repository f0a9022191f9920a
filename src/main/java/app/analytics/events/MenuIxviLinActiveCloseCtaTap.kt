/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_close_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveCloseCtaTap : AnalyticsEvent("menu_ixvi_lin_active_close_cta_tap")
