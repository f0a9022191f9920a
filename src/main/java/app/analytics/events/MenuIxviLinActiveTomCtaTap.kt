/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_tom_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveTomCtaTap : AnalyticsEvent("menu_ixvi_lin_active_tom_cta_tap")
