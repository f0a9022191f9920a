/*
 * A single shared instance with no fields, tracked under "offers_listed".
 */
package app.analytics.events

data object OffersListed : AnalyticsEvent("offers_listed")
