/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_week_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveWeekCtaTap : AnalyticsEvent("menu_ixvi_lin_active_week_cta_tap")
