/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_active_series_detail".
 */
package app.analytics.events

data object MenuIxviLinActiveSeriesDetail : AnalyticsEvent("menu_ixvi_lin_active_series_detail")
