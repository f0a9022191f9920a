package ride.payment

import androidx.fragment.app.q_2
import pricing.PaymentMethod

/**
 * Bundles what one payment needs; rideIds may list several rides under one amount.
 */
data class Pay(val fragment: q_2, val paymentAmount: Int, val rideIds: List<String>, val paymentMethod: PaymentMethod)
