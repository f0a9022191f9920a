/*
 * A single shared instance with no fields, tracked under "menu_credits_buy_credit_selected_tap".
 */
package app.analytics.events

data object MenuCreditsBuyCreditSelectedTap : AnalyticsEvent("menu_credits_buy_credit_selected_tap")
