/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_more_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveMoreCtaTap : AnalyticsEvent("menu_ixvi_lin_active_more_cta_tap")
