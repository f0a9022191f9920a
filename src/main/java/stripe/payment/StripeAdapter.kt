package stripe.payment

import android.content.Intent
import result.ResultWrapper

/** The app's side of Stripe's SDK. */
interface StripeAdapter {
    /**
     * The payment intent after its next action (such as 3-D Secure) returned to the app; a failure
     * when the result is not a payment's or Stripe cannot be asked.
     */
    suspend fun handleActionResult(requestCode: Int, intent: Intent?): ResultWrapper<PaymentResult>
}
