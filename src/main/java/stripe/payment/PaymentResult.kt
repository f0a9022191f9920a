/*
 * Carries a payment method id and Stripe intent status, both possibly null.
 */
package stripe.payment

import com.stripe.android.model.StripeIntent

data class PaymentResult(val paymentMethodId: String?, val intentStatus: StripeIntent.Status?)
