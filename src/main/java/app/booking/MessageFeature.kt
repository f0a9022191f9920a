package app.booking

import ride.RideObserver

/** Made by MessageFactory; the first commit holds no more of it than the constructor that factory calls. */
@Suppress("unused")
class MessageFeature(
    private val rideObserver: RideObserver,
)
