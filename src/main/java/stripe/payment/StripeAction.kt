package stripe.payment

import com.stripe.android.Stripe

/** Gets the Stripe client for the provider's account. */
fun interface StripeAction {
    /** Null while the provider's configuration cannot be loaded. */
    suspend fun getStripe(): Stripe?
}
