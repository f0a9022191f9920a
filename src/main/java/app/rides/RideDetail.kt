/*
 * Sealed, so a when over Single and Multiple is exhaustive; each Multiple item carries its own
 * MessageStyle.
 */
package app.rides

import style.MessageStyle

/** A ride's booking details: one schedule, or several items to choose from. */
sealed interface RideDetail {
    data class Single(val id: String) : RideDetail

    data class Multiple(val rideId: String, val items: List<Item>) : RideDetail {
        data class Item(val id: String, val label: String, val type: MessageStyle)
    }
}
