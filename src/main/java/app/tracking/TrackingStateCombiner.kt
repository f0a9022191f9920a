package app.tracking

import Qh.b_2
import app.util.hasValue
import app.util.unwrap
import java.util.Optional

// Combines the bootstrap flag with the profile value into a tracking state.
internal class TrackingStateCombiner() : b_2<Boolean, Optional<Boolean>, RideMapper> {
    override fun apply(t1: Boolean, t2: Optional<Boolean>) =
        when {
            // When the bootstrap flag is false, the result is Inactive whatever the profile holds.
            t1 && t2.hasValue() -> RideMapper.DecisionPending
            t1 && t2.unwrap() == true -> RideMapper.Active
            else -> RideMapper.Inactive
        }
}
