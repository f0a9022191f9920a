/*
 * Parcelable requests to open passenger selection, so they can travel in a Bundle.
 */
package app.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ride.RideConstraints

/** What the passenger selection opens for: a new passenger, or the passenger at [Passenger.index]. */
sealed interface RideAction : Parcelable {
    /**
     * Both cases carry the product's rules, so the selection screen can check a passenger against
     * them.
     */
    val constraints: RideConstraints

    @Parcelize
    data class Constraints(override val constraints: RideConstraints) : RideAction

    /**
     * index is the passenger's position in the edited list; RideFlow sets it from the clicked row,
     * and updatePassenger replaces that position.
     */
    @Parcelize
    data class Passenger(
        override val constraints: RideConstraints,
        val passenger: domain.Passenger,
        val index: Int,
    ) : RideAction
}
