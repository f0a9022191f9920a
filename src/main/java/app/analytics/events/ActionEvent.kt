/*
 * A sealed family of analytics events for side-menu taps. Each object passes its fixed tracker
 * name to AnalyticsEvent, and because the class is sealed, a when over ActionEvent can cover every
 * entry without an else branch.
 */
package app.analytics.events

/**
 * Taps on the side menu's entries.
 */
sealed class ActionEvent(name: String) : AnalyticsEvent(name) {
    data object MenuProfileCtaTap : ActionEvent("menu_profile_cta_tap")

    data object MenuAccountCtaTap : ActionEvent("menu_account_cta_tap")

    data object MenuPaymentCtaTap : ActionEvent("menu_payment_cta_tap")

    data object MenuProductsCtaTap : ActionEvent("menu_products_cta_tap")

    data object MenuReferralsCtaTap : ActionEvent("menu_referrals_cta_tap")

    data object MenuSupportCtaTap : ActionEvent("menu_support_cta_tap")

    data object MenuRidesCtaTap : ActionEvent("menu_rides_cta_tap")

    data object MenuPromoCodesCtaTap : ActionEvent("menu_promo_codes_cta_tap")

    data object MenuSettingsCtaTap : ActionEvent("menu_settings_cta_tap")
}
