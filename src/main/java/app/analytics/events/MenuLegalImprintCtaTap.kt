/*
 * A single shared instance with no fields, tracked under "menu_legal_imprint_cta_tap".
 */
package app.analytics.events

data object MenuLegalImprintCtaTap : AnalyticsEvent("menu_legal_imprint_cta_tap")
