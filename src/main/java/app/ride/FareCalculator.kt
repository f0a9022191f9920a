/*
 * A suspending contract that takes a product id and its passengers and returns a NewFare or a
 * failure.
 */
package app.ride

import domain.Passenger
import result.ResultWrapper

/** The fare a product asks for the given passengers. */
interface FareCalculator {
    suspend fun calculateNewFare(productId: String, passengers: List<Passenger>): ResultWrapper<NewFare>
}
