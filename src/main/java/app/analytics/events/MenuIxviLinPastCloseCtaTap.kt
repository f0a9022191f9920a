/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_past_close_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinPastCloseCtaTap : AnalyticsEvent("menu_ixvi_lin_past_close_cta_tap")
