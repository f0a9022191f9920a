/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_finished_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinFinishedCtaTap : AnalyticsEvent("menu_ixvi_lin_finished_cta_tap")
