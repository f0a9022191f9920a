/*
 * A single shared instance with no fields, tracked under "menu_support_auto_onboarding_cta_tap".
 */
package app.analytics.events

data object MenuSupportAutoOnboardingCtaTap : AnalyticsEvent("menu_support_auto_onboarding_cta_tap")
