package com.stripe.android.model

/** Replacement for the Stripe Android SDK's payment intent: what its API answers for one. */
data class PaymentIntent(
    override val id: String?,
    override val status: StripeIntent.Status?,
    override val paymentMethodId: String?,
) : StripeIntent
