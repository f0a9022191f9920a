/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_rebook_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinActiveRebookCtaTap : AnalyticsEvent("menu_ixvi_lin_active_rebook_cta_tap")
