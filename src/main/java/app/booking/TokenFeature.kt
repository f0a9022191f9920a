package app.booking

import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot

/** Made by TokenFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class TokenFeature(
    private val knot: CompositeKnot<BookingState>,
)
