/*
 * A single shared instance with no fields, tracked under "offers_none".
 */
package app.analytics.events

data object NoOffers : AnalyticsEvent("offers_none")
