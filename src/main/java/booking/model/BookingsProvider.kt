package booking.model

import java.time.LocalDate

/** The ride-series row of the prebooking sheet: the dates booked as a series, and whether it is on. */
data class BookingsProvider(val bookings: List<LocalDate>, val isChecked: Boolean)
