/*
 * A single shared instance with no fields, tracked under "menu_ixvi_lin_past_receipt_cta_tap".
 */
package app.analytics.events

data object MenuIxviLinPastReceiptCtaTap : AnalyticsEvent("menu_ixvi_lin_past_receipt_cta_tap")
