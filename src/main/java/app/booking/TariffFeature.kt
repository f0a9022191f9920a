package app.booking

import app.mapping.TariffSource
import app.time.TimeFormatter
import app.time.TimeProvider
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot
import store.AreaStore

/** Made by TariffFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class TariffFeature(
    private val knot: CompositeKnot<BookingState>,
    private val timeFormatter: TimeFormatter,
    private val timeProvider: TimeProvider,
    private val tariffSource: TariffSource,
    private val tariffStore: AreaStore,
)
