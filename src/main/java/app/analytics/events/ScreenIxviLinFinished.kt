/*
 * A single shared instance with no fields, tracked under "screen_ixvi_lin_finished".
 */
package app.analytics.events

data object ScreenIxviLinFinished : AnalyticsEvent("screen_ixvi_lin_finished")
