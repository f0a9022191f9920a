package app.tracking

import io.reactivex.rxjava3.functions.BiFunction
import app.util.hasValue
import app.util.unwrap
import java.util.Optional

// Combines the bootstrap flag with the profile value into a tracking state.
internal class TrackingStateCombiner() : BiFunction<Boolean, Optional<Boolean>, RideMapper> {
    override fun apply(t1: Boolean, t2: Optional<Boolean>) =
        when {
            // When the bootstrap flag is false, the result is Inactive whatever the profile holds.
            // Without a profile value the user has not decided yet.
            t1 && !t2.hasValue() -> RideMapper.DecisionPending
            t1 && t2.unwrap() == true -> RideMapper.Active
            else -> RideMapper.Inactive
        }
}
