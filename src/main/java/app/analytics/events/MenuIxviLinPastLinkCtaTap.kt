/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_past_link_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinPastLinkCtaTap : AnalyticsEvent("menu_ixvi_lin_past_link_cta_tap")
