/*
 * Holds a recalculated fare price and whether that price is only an estimate.
 */
package app.ride

import payment.FareRequest

data class NewFare(
    val newPrice: FareRequest,
    val isEstimate: Boolean,
)
