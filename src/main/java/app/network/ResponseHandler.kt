/*
 * Holds one process-wide handler in instance, which must be assigned before its first read.
 */
package app.network

import ride.RideObserver

/** Follows rides at the backend. */
interface ResponseHandler {
    fun rideObserver(): RideObserver

    companion object {
        lateinit var instance: ResponseHandler
    }
}
