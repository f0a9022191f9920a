/*
 * Supplies the given RideConstraints unchanged to the ride-flow graph.
 */
package app.products

import ride.RideConstraints

/** The ride-flow graph's product rules: what the ride's product allows its passengers. */
class BookingModels(private val constraints: RideConstraints) {
    fun provideRideConstraints(): RideConstraints = constraints
}
