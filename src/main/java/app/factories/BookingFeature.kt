/*
 * Turns the shared ride state into an RxJava stream of one ride's status.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx3.asObservable
import ride.RideState

/** The status of the ride [rideId] as it changes, observed on [scheduler] (the main thread). */
class BookingFeature(
    private val rideId: String,
    private val scheduler: Scheduler,
    private val state: MutableStateFlow<RideState>,
    private val coroutineScope: CoroutineScope,
) : StatusSource {
    /**
     * The StateFlow's current value comes first. Only active states for rideId pass, and
     * distinctUntilChanged drops repeats, so two updates with the same status emit once, on the
     * scheduler.
     */
    override fun getStatus(): Observable<Any> =
        state.asObservable(coroutineScope.coroutineContext)
            .ofType(RideState.ActiveRideState::class.java)
            .filter { it.data.rideId == rideId }
            .map<Any> { it.status }
            .distinctUntilChanged()
            .observeOn(scheduler)
}
