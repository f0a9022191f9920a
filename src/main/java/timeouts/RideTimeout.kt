/*
 * Holds either the default time-outs or three custom ones, each given in seconds.
 */
package timeouts

/** How long the pickup, the arrival and the ride may run late before the payment times out. */
sealed class RideTimeout {
    data object Default : RideTimeout()

    data class Custom(val pickupSeconds: Long, val arrivalSeconds: Long, val rideSeconds: Long) : RideTimeout()
}
