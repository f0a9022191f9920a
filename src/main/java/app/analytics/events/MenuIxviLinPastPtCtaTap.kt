/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_past_pt_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinPastPtCtaTap : AnalyticsEvent("menu_ixvi_lin_past_pt_cta_tap")
