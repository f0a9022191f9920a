/*
 * Only three members here; the SDK's StripeIntent also has others, such as clientSecret.
 */
package com.stripe.android.model

/**
 * Replacement for the Stripe Android SDK's intent type (the SDK is not served here): an intent's
 * id, its status and the payment method it was confirmed with.
 */
interface StripeIntent {
    val id: String?
    val status: Status?
    val paymentMethodId: String?

    /** The intent's status as Stripe's API names it. */
    enum class Status(val code: String) {
        Canceled("canceled"),
        Processing("processing"),
        RequiresAction("requires_action"),
        RequiresConfirmation("requires_confirmation"),
        RequiresPaymentMethod("requires_payment_method"),
        RequiresCapture("requires_capture"),
        Succeeded("succeeded");

        companion object {
            fun fromCode(code: String?): Status? = entries.firstOrNull { it.code == code }
        }
    }
}
