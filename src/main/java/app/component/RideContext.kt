/*
 * Pairs one item with an instant and the resources and formatters needed to render it; T is
 * covariant, so a context of a subtype can be used where a context of a supertype is expected.
 */
package app.component

import address.AddressFormatter
import android.content.res.Resources
import java.time.Instant
import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction
import app.time.TimeFormatter
import app.time.TimeRangeFormatter

class RideContext<out T>(
    val item: T,
    val now: Instant,
    val resources: Resources,
    val timeFormatter: TimeFormatter,
    val timeRangeFormatter: TimeRangeFormatter,
    val addressFormatter: AddressFormatter,
    val formatMoneyAction: FormatMoneyAction,
    val formatPaymentMethodAction: FormatPaymentMethodAction,
)
