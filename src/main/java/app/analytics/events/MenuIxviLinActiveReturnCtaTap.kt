/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_return_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveReturnCtaTap : AnalyticsEvent("menu_ixvi_lin_active_return_cta_tap")
