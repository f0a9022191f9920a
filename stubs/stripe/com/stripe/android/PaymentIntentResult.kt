package com.stripe.android

import com.stripe.android.model.PaymentIntent

/** Replacement for the Stripe Android SDK's result of a payment's next action: the intent as it is now. */
data class PaymentIntentResult(val intent: PaymentIntent)
