/*
 * Feeds device location updates into the ride state. The feature registers a source that maps each
 * provider location to a UserPositionChange and drops consecutive equal positions. It also
 * registers a reducer that writes the new position into the state's metadata. The knot joins both
 * parts: source events become changes and reach the reducer. Idle and active states are updated
 * alike, and no action is emitted.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.EventRegistry
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.ReduceResult
import app.location.UserLocationProvider
import ride.RideState
import com.google.android.gms.maps.model.LatLng

class UserLocationFeature(private val userLocationProvider: UserLocationProvider) : EventHandler<RideState> {

    override fun attach(knot: CompositeKnot<RideState>) {
        // The feature is passed in so the companion functions can reach the location provider.
        knot.registerPrime<Any> { registerPrime(this@UserLocationFeature, this) }
    }

    private companion object {

        private fun registerPrime(feature: UserLocationFeature, knot: KnotBuilder<RideState, Any>) {
            knot.changes { registerChanges(this) }
            // Both changes and events are registered in the same prime builder, so the source's
            // changes are handled by this reducer.
            knot.events { registerEvents(feature, this) }
        }

        private fun registerChanges(changes: KnotBuilder.ChangeRegistry<RideState, Any>) {
            changes.reduce(UserPositionChange::class) { change -> reduceUserPosition(changes, this, change) }
        }

        /**
         * Both branches copy only the metadata position, so the rest of the state, including its
         * idle or active type, is kept.
         */
        private fun reduceUserPosition(changes: KnotBuilder.ChangeRegistry<RideState, Any>, state: RideState, change: UserPositionChange): ReduceResult<RideState> = changes.only(
            when (state) {
                is RideState.IdleRideState -> state.copy(metadata = state.metadata.copy(userPosition = change.userPosition))
                is RideState.ActiveRideState -> state.copy(metadata = state.metadata.copy(userPosition = change.userPosition))
            }
        )

        private fun registerEvents(feature: UserLocationFeature, events: EventRegistry) {
            events.source { observeUserPositions(feature) }
        }

        /**
         * An unchanged position emitted twice reaches the knot only once.
         */
        private fun observeUserPositions(feature: UserLocationFeature): Observable<UserPositionChange> =
            feature.userLocationProvider.observeLocation()
                .map(::UserPositionChange)
                .distinctUntilChanged()
    }

    data class UserPositionChange(val userPosition: LatLng)
}
