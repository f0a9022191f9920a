/*
 * Creates a MapFragment and writes its startData before returning it: one function builds it from
 * pick-up and drop-off coordinates and marker animation states, the other from a ride id and a
 * solution id. The fragment's view model later reads this start data once.
 */
package app.map

import ride.creation.StartData
import androidx.fragment.app.Fragment
import app.animation.AnimationState
import app.location.Location

fun newInstance(
    pickUpCoordinates: String?,
    dropOffCoordinates: AnimationState<Location>?,
    departureMarker: AnimationState<Location>?,
    destinationMarker: AnimationState<Location>?
): Fragment =
    MapFragment().apply {
        startData = StartData(
            pickUpCoordinates = pickUpCoordinates,
            dropOffCoordinates = dropOffCoordinates,
            departureAnimationState = departureMarker,
            destinationAnimationState = destinationMarker
        )
    }

fun newInstanceForRideSolution(
    rideId: String,
    solutionId: String
): Fragment =
    MapFragment().apply {
        startData = StartData(
            rideId = rideId,
            solutionId = solutionId
        )
    }
