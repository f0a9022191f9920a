/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_supp_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveSuppCtaTap : AnalyticsEvent("menu_ixvi_lin_active_supp_cta_tap")
