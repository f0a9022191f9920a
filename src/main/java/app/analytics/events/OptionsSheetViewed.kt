/*
 * A single shared instance with no fields, tracked under "options_sheet_viewed".
 */
package app.analytics.events

data object OptionsSheetViewed : AnalyticsEvent("options_sheet_viewed")
