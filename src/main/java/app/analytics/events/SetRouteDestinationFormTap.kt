/*
 * A single shared instance with no fields, tracked under "set_route_destination_form_tap".
 */
package app.analytics.events

data object SetRouteDestinationFormTap : AnalyticsEvent("set_route_destination_form_tap")
