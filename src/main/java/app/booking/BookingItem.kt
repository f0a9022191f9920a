/*
 * Review-sheet items: a plain ride marker, or a series row that defaults to empty text and
 * disabled.
 */
package app.booking

import text.TextResource

/** What the review sheet shows: the chosen ride, or the progress of booking it (with its cancel). */
sealed class BookingItem {
    data object RideBookingItem : BookingItem()

    data class RideSeriesItem(val text: TextResource = TextResource.EMPTY, val enabled: Boolean = false) : BookingItem()
}
