/*
 * Supplies the ride id to the graph as a plain String.
 */
package app.products

/** The ride-flow graph's ride: the id of the booked ride whose passengers are edited. */
class AppModule(private val rideId: String) {
    fun provideString(): String = rideId
}
