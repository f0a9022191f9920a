package app.booking

import address.AddressFormatter
import app.time.TimeFormatter
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot
import paymentactions.FormatMoneyAction

/** Made by PassengerFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class PassengerFeature(
    private val knot: CompositeKnot<BookingState>,
    private val addressFormatter: AddressFormatter,
    private val formatMoneyAction: FormatMoneyAction,
    private val timeFormatter: TimeFormatter,
)
