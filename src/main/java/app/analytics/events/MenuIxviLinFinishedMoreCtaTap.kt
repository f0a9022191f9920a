/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_finished_more_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinFinishedMoreCtaTap : AnalyticsEvent("menu_ixvi_lin_finished_more_cta_tap")
