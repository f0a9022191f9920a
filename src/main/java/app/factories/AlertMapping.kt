package app.factories

import Lh.o_2
import app.res.ResourceIds
import app.ride.RideState
import app.text.TextResource
import java.util.Optional

/**
 * Active rides show no alert; every other state maps to the noActiveRide text.
 */
fun o_2<RideState>.mapToOptionalAlert() =
    U { state ->
        when (state) {
            is RideState.ActiveRideState -> Optional.empty()
            else -> Optional.of(TextResource.CREATOR.fromRes(ResourceIds.noActiveRide))
        }
    }.u()
