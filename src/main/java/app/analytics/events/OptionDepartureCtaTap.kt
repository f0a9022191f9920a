/*
 * A single shared instance with no fields, tracked under "option_departure_cta_tap".
 */
package app.analytics.events

data object OptionDepartureCtaTap : AnalyticsEvent("option_departure_cta_tap")
