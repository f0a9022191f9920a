/*
 * Handles Refresh by echoing it as an action, then mapping that action to
 * EmptyStateHolder.INSTANCE, which goes back into the knot as a change.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideState

/** Refresh: the knot looks at its state again, as RideStatusFeature does on EmptyState. */
class ServiceFeature : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Refresh> {
            changes {
                reduce<Refresh> { this + Refresh }
            }
            actions {
                perform<Refresh> { map { EmptyStateHolder.INSTANCE } }
            }
        }
    }
}
