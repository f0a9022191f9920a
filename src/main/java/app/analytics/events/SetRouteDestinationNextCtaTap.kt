/*
 * A single shared instance with no fields, tracked under "set_route_destination_next_cta_tap".
 */
package app.analytics.events

data object SetRouteDestinationNextCtaTap : AnalyticsEvent("set_route_destination_next_cta_tap")
