/*
 * Sealed, so a when over DriverNote must handle the none-offered, unwritten and written cases.
 */
package booking.model

/** The note for the driver: none offered (Empty), none written yet (Placeholder), or its text. */
sealed class DriverNote {
    data object Empty : DriverNote()

    data object Placeholder : DriverNote()

    data class Text(val value: String) : DriverNote()
}
