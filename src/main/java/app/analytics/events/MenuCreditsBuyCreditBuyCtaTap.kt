/*
 * A single shared instance with no fields, tracked under "menu_credits_buy_credit_buy_cta_tap".
 */
package app.analytics.events

data object MenuCreditsBuyCreditBuyCtaTap : AnalyticsEvent("menu_credits_buy_credit_buy_cta_tap")
