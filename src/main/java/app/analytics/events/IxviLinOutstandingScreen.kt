/*
 * A single shared instance with no fields, tracked under "ixvi_lin_outstanding_screen".
 */
package app.analytics.events

data object IxviLinOutstandingScreen : AnalyticsEvent("ixvi_lin_outstanding_screen")
