/*
 * A single shared instance with no fields, tracked under "contact_screen_viewed".
 */
package app.analytics.events

data object ContactScreenViewed : AnalyticsEvent("contact_screen_viewed")
