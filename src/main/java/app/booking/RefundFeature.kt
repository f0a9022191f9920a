package app.booking

import actions.RideMapper
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot

/** Made by RefundFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class RefundFeature(
    private val knot: CompositeKnot<BookingState>,
    private val rideMapper: RideMapper,
)
