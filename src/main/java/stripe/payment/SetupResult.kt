/*
 * Carries a setup's payment method id and Stripe intent status, both nullable.
 */
package stripe.payment

import com.stripe.android.model.StripeIntent

data class SetupResult(val paymentMethodId: String?, val intentStatus: StripeIntent.Status?)
