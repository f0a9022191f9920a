/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_series_cancel".
 */
package app.analytics.events

data object MenuIxviLinSeriesCancel : AnalyticsEvent("menu_ixvi_lin_series_cancel")
