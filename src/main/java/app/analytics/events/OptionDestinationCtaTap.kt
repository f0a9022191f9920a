/*
 * A single shared instance with no fields, tracked under "option_destination_cta_tap".
 */
package app.analytics.events

data object OptionDestinationCtaTap : AnalyticsEvent("option_destination_cta_tap")
