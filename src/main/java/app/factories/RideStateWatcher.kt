/*
 * Exposes a one-shot Completable that finishes once the shared ride state holds an active,
 * non-historical, ended ride that is not yet handled. Callers can mark the current active ride as
 * handled. The filter wraps the mutable state flow, and load() sets isHandled on it. After that
 * write, the same ride no longer passes the filter.
 */
package app.factories

import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx3.asObservable
import ride.RideKind
import ride.RideState
import ride.RideStatus

class RideStateWatcher(
    private val stateFlow: MutableStateFlow<RideState>,
) : RouteSource {

    /**
     * Built once, but each subscriber collects the state flow anew. A matching value already
     * present at subscribe time therefore completes it at once; firstElement stops after the first
     * match.
     */
    private val completable: Completable = createFilteredFlow()
        .asObservable()
        .firstElement()
        .ignoreElement()

    private fun createFilteredFlow(): Flow<RideState> = FilteredFlow(stateFlow)

    override fun getRoute(): Completable = completable

    override fun load() {
        // Compare-and-set loop: marks an active ride as handled.
        do {
            val current = stateFlow.value
            val updated = when (current) {
                is RideState.IdleRideState -> current
                is RideState.ActiveRideState -> current.copy(isHandled = true)
            }
        } while (!stateFlow.compareAndSet(current, updated))
    }

    private class FilteredFlow(
        private val flow: Flow<RideState>,
    ) : Flow<RideState> {
        override suspend fun collect(collector: FlowCollector<RideState>) {
            flow.collect(object : FlowCollector<RideState> {
                override suspend fun emit(value: RideState) {
                    // Idle states are dropped without being forwarded.
                    if (value is RideState.ActiveRideState) {
                        val isPickupState = value.kind != RideKind.Historical
                        val isRequestFinished = when (val status = value.status) {
                            is RideStatus.Ended -> true
                            else -> false
                        }
                        // All three checks must hold. A historical ride, a ride that has not
                        // ended, or one already marked handled is skipped.
                        if (isPickupState && isRequestFinished && !value.isHandled) {
                            collector.emit(value)
                        }
                    }
                }
            })
        }
    }
}
