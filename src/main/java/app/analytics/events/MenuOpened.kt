/*
 * A single shared instance with no fields, tracked under "menu_opened".
 */
package app.analytics.events

data object MenuOpened : AnalyticsEvent("menu_opened")
