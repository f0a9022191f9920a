/*
 * Holds what a payment needs: fragment, amount, ride ids and payment method.
 */
package ride.payment

import androidx.fragment.app.Fragment
import pricing.PaymentMethod

data class Pay(val fragment: Fragment, val paymentAmount: Int, val rideIds: List<String>, val paymentMethod: PaymentMethod)
