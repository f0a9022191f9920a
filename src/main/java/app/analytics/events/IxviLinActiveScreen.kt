/*
 * A single shared instance with no fields, tracked under "ixvi_lin_active_screen".
 */
package app.analytics.events

data object IxviLinActiveScreen : AnalyticsEvent("ixvi_lin_active_screen")
