/*
 * Turns the Intent returned after a next action into a PaymentResult, using the Stripe client and
 * reading its payment intent's method id and status.
 */
package stripe.payment

import android.content.Intent
import errors.AppError
import java.io.IOException
import result.ResultWrapper
import result.success

/** Reads a returned next action's payment intent through the Stripe client of [getStripeAction]. */
class StripeAdapterImpl(private val getStripeAction: StripeAction) : StripeAdapter {

    override suspend fun handleActionResult(requestCode: Int, intent: Intent?): ResultWrapper<PaymentResult> {
        // A missing client, meaning the provider's configuration could not be loaded, counts as a
        // network error.
        val stripe = getStripeAction.getStripe() ?: return AppError.networkError()
        // A null intent, or a request code that Stripe does not recognise as a payment result,
        // gives an unknown error.
        if (intent == null || !stripe.isPaymentResult(requestCode, intent)) return AppError.unknownError()
        return try {
            val paymentIntent = stripe.getPaymentIntentResult(requestCode, intent).intent
            success(PaymentResult(paymentIntent.paymentMethodId, paymentIntent.status))
        } catch (e: IOException) {
            AppError.networkError()
        }
    }
}
