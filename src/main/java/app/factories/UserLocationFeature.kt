package app.factories

import Lh.o_2
import ah.b_2
import ah.i_2
import ah.j_2
import ah.s_2
import app.feature.EventHandler
import app.location.UserLocationProvider
import app.ride.RideState
import com.google.android.gms.maps.model.LatLng

class UserLocationFeature(private val userLocationProvider: UserLocationProvider) : EventHandler {

    override fun install(knot: b_2) {
        // The companion functions have no instance, so the feature itself is passed along for
        // observeUserPositions to reach userLocationProvider.
        knot.i { registerPrime(this@UserLocationFeature, this) }
    }

    private companion object {

        private fun registerPrime(feature: UserLocationFeature, knot: s_2) {
            knot.b { registerChanges(this) }
            knot.c { registerEvents(feature, this) }
        }

        private fun registerChanges(changes: s_2.a_2) {
            changes.c(UserPositionChange::class) { change -> reduceUserPosition(changes, this, change) }
        }

        /**
         * Both ride states get the same update: only metadata.userPosition is replaced and every
         * other field is kept.
         */
        private fun reduceUserPosition(changes: s_2.a_2, state: RideState, change: UserPositionChange): i_2 = changes.a(
            when (state) {
                is RideState.IdleRideState -> state.copy(metadata = state.metadata.copy(userPosition = change.userPosition))
                is RideState.ActiveRideState -> state.copy(metadata = state.metadata.copy(userPosition = change.userPosition))
            }
        )

        private fun registerEvents(feature: UserLocationFeature, events: j_2) {
            events.a { observeUserPositions(feature) }
        }

        private fun observeUserPositions(feature: UserLocationFeature): o_2<UserPositionChange> =
            feature.userLocationProvider.observeLocation()
                .k(::UserPositionChange)
                .w()
    }

    /**
     * Carries nothing but the new position, so every emitted location produces one of these.
     */
    data class UserPositionChange(val userPosition: LatLng)
}
