/*
 * Reduces the result of a Stripe action, keyed by request code and intent, to Success or Failed.
 */
package stripe.payment

import android.content.Intent

interface StripeResultHandler {

    suspend fun handleActionResult(requestCode: Int, intent: Intent?): Outcome

    sealed class Outcome {
        data object Success : Outcome()
        data object Failed : Outcome()
    }
}
