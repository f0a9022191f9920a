/*
 * Turns a booking time into an instant for one end of the trip.
 */
package app.trip

import java.time.Instant
import java.time.ZoneId

/**
 * The instant a booking time sets for one end of the trip: a chosen time is the departure or the
 * arrival time (its lounge), so the other end gets none; now gives none either (the backend takes
 * the earliest).
 */
fun BookingTime.toInstant(point: TripPoint, zone: ZoneId = ZoneId.systemDefault()): Instant? = when (this) {
    // For example, Specific(10:00, Departure) gives the 10:00 instant for Departure and null for
    // Arrival.
    BookingTime.Now -> null
    is BookingTime.Specific -> if (lounge == point) localDateTime.atZone(zone).toInstant() else null
}
