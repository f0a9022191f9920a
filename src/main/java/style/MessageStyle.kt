/*
 * Tags each ride detail item with one of two kinds, so display code can branch on it.
 */
package style

/**
 * The kind of a ride's detail item: its booking details or its schedule.
 */
enum class MessageStyle {
    BOOKING_DETAILS,
    SCHEDULE,
}
