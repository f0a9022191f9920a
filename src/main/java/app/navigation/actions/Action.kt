/*
 * Parcelable, so an action can travel in a Bundle; RideSchedule carries only the ride's id.
 */
package app.navigation.actions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a navigation event opens for a ride. */
sealed interface Action : Parcelable {
    @Parcelize
    data class RideSchedule(val rideId: String) : Action
}
