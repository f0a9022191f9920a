/*
 * A single shared instance with no fields, tracked under "product_switch".
 */
package app.analytics.events

data object ProductSwitch : AnalyticsEvent("product_switch")
