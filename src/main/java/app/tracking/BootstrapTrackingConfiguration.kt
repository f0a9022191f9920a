/*
 * Combines whether the bootstrap response enables tracking with the user's tracking consent from
 * the profile stream, and emits the resulting tracking state.
 */
package app.tracking

import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.awaitBootstrapResponse
import id.UserProfile
import id.UserProfileRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle

internal class BootstrapTrackingConfiguration(
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val userProfileRepository: UserProfileRepository
) : ResponseHandler {

    override fun observeTrackingState(): Observable<RideMapper> = Observable.combineLatest(
        rxSingle(Dispatchers.Unconfined) {
            // A missing response, provider, features or flag counts as disabled. This single emits
            // only once, so after the first combined value, only profile changes cause new
            // emissions.
            awaitBootstrapResponse(bootstrapRepository)?.provider?.features?.trackingEnabled ?: false
        }
            .toObservable(),
        userProfileRepository.observeProfile().map { optProfile ->
            optProfile.map(UserProfile::hasTrackingConsent)
        },
        TrackingStateCombiner()
    )
}
