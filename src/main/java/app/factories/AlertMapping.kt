/*
 * Maps each ride state to an optional no-active-ride alert, empty while a ride is active, and
 * drops repeats of the same result.
 */
package app.factories

import commonres.ResourceIds
import io.reactivex.rxjava3.core.Observable
import ride.RideState
import text.TextResource
import java.util.Optional

fun Observable<RideState>.mapToOptionalAlert() =
    map { state ->
        when (state) {
            is RideState.ActiveRideState -> Optional.empty()
            else -> Optional.of(TextResource.CREATOR.of(ResourceIds.noActiveRide))
        }
    }.distinctUntilChanged()
