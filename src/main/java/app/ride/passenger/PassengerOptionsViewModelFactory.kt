/*
 * Builds the PassengerOptionsViewModel for a ride request: a NewRide goes through the new-ride
 * component, and an ExistingRide goes through the existing-ride component, built from its ride id
 * and constraints. A request for any other view-model class throws IllegalStateException.
 */
package app.ride.passenger

import existingride.ExistingRideComponent
import newride.newRideComponent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PassengerOptionsViewModelFactory(
    private val information: RideRequest
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(PassengerOptionsViewModel::class.java)) {
            val value = when (val request = information) {
                is RideRequest.NewRide -> newRideComponent(request)
                    .createScreen()
                is RideRequest.ExistingRide -> ExistingRideComponent
                    .create(
                        request.rideId,
                        request.constraints
                    )
                    .createViewModel()
            } // exhaust all cases
            // The cast throws if the built value is not an instance of the requested class.
            modelClass.cast(value)!!
        } else {
            throw IllegalStateException("Unknown ViewModel class $modelClass")
        }
}
