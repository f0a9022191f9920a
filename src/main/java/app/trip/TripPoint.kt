/*
 * Names the two ends of a trip that a fixed booking time can be tied to.
 */
package app.trip

/** The two ends of a trip. */
enum class TripPoint {
    Departure,
    Arrival,
}
