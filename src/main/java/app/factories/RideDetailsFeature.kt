/*
 * Reads the ride state flow to offer share text and a history flag, and on refresh pushes a Share
 * signal through the relay. Share text comes only from an active ride's data, passed through the
 * environment guard.
 */
package app.factories

import app.bootstrap.BootstrapRepositoryApi
import app.environment.EnvironmentGuard
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx3.asObservable
import ride.RideKind
import ride.RideState
import ride.Signal

/**
 * The ride's details for sharing: [getDetails] is the text to share of the ride as it is now;
 * [refresh] shares it (a Share signal to the screen); [getHistory] tells whether the ride is one of
 * the past.
 */
class RideDetailsFeature(
    @Suppress("unused") private val bootstrapRepository: BootstrapRepositoryApi,
    private val environmentGuard: EnvironmentGuard,
    private val signaler: PublishRelay<Signal>,
    private val state: MutableStateFlow<RideState>,
    private val coroutineScope: CoroutineScope,
) : DetailsSource {

    /**
     * Any state that is not an active ride sends nothing.
     */
    override fun refresh() {
        (state.value as? RideState.ActiveRideState)?.let { signaler.accept(Signal.Share(environmentGuard.shareText(it.data))) }
    }

    /**
     * distinctUntilChanged stops a run of states of the same kind from emitting the same flag
     * again.
     */
    override fun getHistory(): Observable<Boolean> =
        state.asObservable(coroutineScope.coroutineContext).map { it.kind == RideKind.Historical }.distinctUntilChanged()

    /**
     * The value is empty while the ride is not active, so a listener sees the text disappear when
     * the state moves away from an active ride.
     */
    override fun getDetails(): Observable<Optional<String>> =
        state.asObservable(coroutineScope.coroutineContext)
            .map { Optional.ofNullable((it as? RideState.ActiveRideState)?.data?.let(environmentGuard::shareText)) }
            .distinctUntilChanged()
}
