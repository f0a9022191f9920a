package ui.paymentbox

import kotlin.time.Duration
import text.TextResource

/** What a payment box shows besides the price and the payment method. */
object PaymentContent {
    /** How long pickup, arrival and ride may take before the payment times out; [hint] explains them. */
    data class PaymentTimes(val pickup: Duration, val arrival: Duration, val ride: Duration, val hint: TextResource)
}
