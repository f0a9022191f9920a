/*
 * Result of checking a chosen date and time: Valid, or Invalid naming the date, the time or both.
 */
package booking.model

sealed class DateTimeValidation {
    data object Valid : DateTimeValidation()

    sealed class Invalid : DateTimeValidation() {
        data object Date : Invalid()

        data object Time : Invalid()

        data object DateAndTime : Invalid()
    }
}
