/*
 * Sealed row model for the bookings list; type tags each subclass with a fixed enum value, RIDE or
 * RIDE_SERIES.
 */
package ixvilin

import billing.options.OptionItem
import text.TextResource

/**
 * A row of the bookings list: a single ride under its month header, or a ride series.
 */
sealed class BookingListItem {
    /**
     * Lets code branch on the row kind without type checks.
     */
    abstract val type: BookingListItemType

    enum class BookingListItemType {
        RIDE,
        RIDE_SERIES,
    }

    data class Ride(
        val id: String,
        val header: TextResource,
        val title: TextResource,
        val pickUpAddress: String,
        val dropOffAddress: String,
        val payment: TextResource?,
        val isPartOfSeries: Boolean,
        val error: TextResource?,
        val options: Set<OptionItem>,
    ) : BookingListItem() {
        /**
         * Declared in the body, not the constructor, so it stays out of equals, hashCode and copy.
         */
        override val type: BookingListItemType = BookingListItemType.RIDE
    }

    data class RideSeries(
        val id: String,
        val title: TextResource,
        val pickUpAddress: String,
        val dropOffAddress: String,
        val summary: TextResource,
        val options: Set<OptionItem>,
    ) : BookingListItem() {
        override val type: BookingListItemType = BookingListItemType.RIDE_SERIES
    }
}
