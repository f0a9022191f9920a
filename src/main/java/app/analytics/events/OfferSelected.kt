/*
 * A single shared instance with no fields, tracked under "offer_selected".
 */
package app.analytics.events

data object OfferSelected : AnalyticsEvent("offer_selected")
