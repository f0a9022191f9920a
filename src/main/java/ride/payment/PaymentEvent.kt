/*
 * Sealed set of payment screen events, covering pay clicks, ride clicks and a Stripe request
 * result with an optional intent.
 */
package ride.payment

import android.content.Intent
import androidx.fragment.app.Fragment
import pricing.PaymentMethod

sealed class PaymentEvent {
    data class PayClicked(val fragment: Fragment, val paymentMethod: PaymentMethod) : PaymentEvent()
    data class RideClicked(val rideId: String) : PaymentEvent()
    data class StripeResult(val requestCode: Int, val data: Intent?) : PaymentEvent()
}
