/*
 * A single shared instance with no fields, tracked under "ride_menu_fab_tap".
 */
package app.analytics.events

data object RideMenuFabTap : AnalyticsEvent("ride_menu_fab_tap")
