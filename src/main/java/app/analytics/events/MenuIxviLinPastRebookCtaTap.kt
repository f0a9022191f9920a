/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_past_rebook_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinPastRebookCtaTap : AnalyticsEvent("menu_ixvi_lin_past_rebook_cta_tap")
