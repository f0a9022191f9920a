package app.booking

import app.events.EventQueue
import app.mapping.CheckoutSource
import app.mapping.RideChange
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot
import passenger.PassengerSource
import ride.RideStatusFactory

/** Made by CheckoutStateFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class CheckoutFeature(
    private val knot: CompositeKnot<BookingState>,
    private val checkoutSource: CheckoutSource,
    private val rideChange: RideChange,
    private val rideStatusFactory: RideStatusFactory,
    private val eventQueue: EventQueue<*>,
    private val secondaryEventQueue: EventQueue<*>,
    private val passengerSource: PassengerSource,
)
