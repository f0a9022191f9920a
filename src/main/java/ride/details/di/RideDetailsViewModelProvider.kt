/*
 * Holds the ride id until the component supplies the details action, then builds the ride details
 * view model from both.
 */
package ride.details.di

import ride.details.RideDetailsViewModel
import ride.details.RideDetailsViewModelImpl
import ride.details.action.GetRideDetailsInfoAction

class RideDetailsViewModelProvider(
    private val rideId: String,
) {
    fun create(getRideDetailsInfoAction: GetRideDetailsInfoAction): RideDetailsViewModel =
        RideDetailsViewModelImpl(
            rideId,
            getRideDetailsInfoAction,
        )

}
