package app.tracking

import io.reactivex.rxjava3.functions.BiFunction
import app.util.hasValue
import app.util.unwrap
import java.util.Optional

// Combines the bootstrap flag with the profile value into a tracking state.
internal class TrackingStateCombiner() : BiFunction<Boolean, Optional<Boolean>, RideMapper> {
    override fun apply(trackingEnabled: Boolean, profileValue: Optional<Boolean>) =
        when {
            // When the bootstrap flag is false, the result is Inactive whatever the profile holds.
            // Without a profile value the user has not decided yet.
            trackingEnabled && !profileValue.hasValue() -> RideMapper.DecisionPending
            trackingEnabled && profileValue.unwrap() == true -> RideMapper.Active
            else -> RideMapper.Inactive
        }
}
