package ride.creation

import app.animation.AnimationState
import app.location.Location
import java.io.Serializable

/**
 * What the map screen starts from: a pickup given as "latitude,longitude", places given for the
 * origin and destination, or an existing ride and its offered solution.
 */
data class StartData(
    val pickUpCoordinates: String? = null,
    val dropOffCoordinates: AnimationState<Location>? = null,
    val departureAnimationState: AnimationState<Location>? = null,
    val destinationAnimationState: AnimationState<Location>? = null,
    val rideId: String? = null,
    val solutionId: String? = null,
) : Serializable
