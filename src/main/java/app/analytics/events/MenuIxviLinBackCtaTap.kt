/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_back_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinBackCtaTap : AnalyticsEvent("menu_ixvi_lin_back_cta_tap")
