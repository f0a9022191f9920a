package app.factories

import Ei.e
import Lh.b_2
import app.ride.RideKind
import app.ride.RideState
import app.ride.RideStatus
import zi.B_2
import zi.g_2
import zi.h_2

class RideStateWatcher(
    private val stateFlow: B_2<RideState>,
) : RouteSource {

    /**
     * Built once at construction, so every read of route returns this same instance.
     */
    private val completable: b_2 = createFilteredFlow()
        .e()
        .H()
        .r()

    private fun createFilteredFlow(): g_2<RideState> = FilteredFlow(stateFlow)

    override val route: b_2
        get() = completable

    override fun load() {
        // Compare-and-set loop: marks an active ride as handled.
        do {
            val current = stateFlow.value
            val updated = when (current) {
                is RideState.IdleRideState -> current
                is RideState.ActiveRideState -> current.copy(isHandled = true)
            }
        } while (!stateFlow.d(current, updated))
    }

    private class FilteredFlow(
        private val flow: g_2<RideState>,
    ) : g_2<RideState> {
        override suspend fun a(collector: h_2<RideState>) {
            flow.a(object : h_2<RideState> {
                override suspend fun b(value: RideState) {
                    if (value is RideState.ActiveRideState) {
                        // Every kind except Historical counts here.
                        val isPickupState = value.kind != RideKind.Historical
                        val isRequestFinished = when (val status = value.status) {
                            is RideStatus.Active.InProgress -> status.isReady
                            else -> false
                        }
                        // A ride passes only once: after load sets isHandled, later emissions of
                        // it are dropped.
                        if (isPickupState && isRequestFinished && !value.isHandled) {
                            collector.b(value)
                        }
                    }
                }
            })
        }
    }
}
