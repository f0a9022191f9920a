/*
 * Models a ride's timing as either now or a fixed local date-time tied to one end of the trip; it
 * is Serializable so it can be stored.
 */
package app.trip

import java.io.Serializable
import java.time.LocalDateTime

/** When the ride is to be: now, or at a local date and time, as departure or arrival time. */
sealed class BookingTime : Serializable {
    data object Now : BookingTime()

    data class Specific(val localDateTime: LocalDateTime, val lounge: TripPoint) : BookingTime()
}
