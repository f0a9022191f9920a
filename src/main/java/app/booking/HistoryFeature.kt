package app.booking

import app.mapping.HistorySource
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot

/** Made by HistoryFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class HistoryFeature(
    private val knot: CompositeKnot<BookingState>,
    private val historySource: HistorySource,
)
