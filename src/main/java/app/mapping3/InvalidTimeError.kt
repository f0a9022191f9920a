/*
 * Each reason pairs by name with a SnackbarMessage text: timeInPast, timeTooEarly and timeTooLate.
 */
package app.mapping3

/** Why a prebooking time is outside the product's window. */
enum class InvalidTimeError {
    IN_PAST,
    TOO_EARLY,
    TOO_LATE,
}
