package app.booking

import app.events.EventQueue
import app.mapping.ProfileSource
import app.mapping.ProfileStore
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot
import passenger.PassengerSource

/** Made by ProfileFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class ProfileFeature(
    private val knot: CompositeKnot<BookingState>,
    private val profileSource: ProfileSource,
    private val profileStore: ProfileStore,
    private val eventQueue: EventQueue<*>,
    private val passengerSource: PassengerSource,
)
