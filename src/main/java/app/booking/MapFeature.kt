package app.booking

import app.events.EventQueue
import app.mapping.LocationSource
import app.mapping.RideCreationRunner
import app.ride.booking.BookingsStreamAction
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot

/** Made by MapStateFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class MapFeature(
    private val knot: CompositeKnot<BookingState>,
    private val bookingsStream: BookingsStreamAction,
    private val rideCreationRunner: RideCreationRunner,
    private val locationSource: LocationSource,
    private val eventQueue: EventQueue<*>,
    private val secondaryEventQueue: EventQueue<*>,
    private val syncHost: SyncHost,
)
