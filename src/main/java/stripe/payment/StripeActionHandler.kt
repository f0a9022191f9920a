/*
 * Turns a Stripe action result from the adapter into a two-state outcome. A failure from the
 * adapter and any success whose intent status is not Succeeded both give Failed.
 */
package stripe.payment

import android.content.Intent
import result.ResultWrapper
import com.stripe.android.model.StripeIntent

class StripeActionHandler(
    private val stripeAdapter: StripeAdapter
) : StripeResultHandler {

    override suspend fun handleActionResult(
        requestCode: Int,
        intent: Intent?
    ): StripeResultHandler.Outcome =
        when (val result = stripeAdapter.handleActionResult(requestCode, intent)) {
            is ResultWrapper.Failure -> StripeResultHandler.Outcome.Failed
            is ResultWrapper.Success -> {
                // A null status, or one such as RequiresAction or Canceled, counts as Failed.
                if (result.value.intentStatus == StripeIntent.Status.Succeeded) {
                    StripeResultHandler.Outcome.Success
                } else {
                    StripeResultHandler.Outcome.Failed
                }
            }
        }
}
