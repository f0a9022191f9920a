/*
 * Copies every state the knot emits into the shared MutableStateFlow once the knot attaches this
 * handler.
 */
package app.source

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import ride.RideState

/**
 * Keeps the ride's shared state flow at the knot's state, for the parts that read the flow
 * (RideStateWatcher, BookingFeature, RideDetailsFeature); it stops when [scope] ends.
 */
class SourceHolder(
    private val state: MutableStateFlow<RideState>,
    private val scope: CoroutineScope,
) : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        // takeWhile is checked as each state arrives. The subscription therefore ends at the first
        // state after the scope stops, and that state is not written.
        knot.state.takeWhile { scope.isActive }.subscribe { state.value = it }
    }
}
