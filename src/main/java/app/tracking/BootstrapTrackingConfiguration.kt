package app.tracking

import Ei.r_2
import Lh.o_2
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.awaitBootstrapResponse
import id.UserProfile
import id.UserProfileRepository
import wi.e0_2

internal class BootstrapTrackingConfiguration(
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val userProfileRepository: UserProfileRepository
) : ResponseHandler {

    /**
     * Combines the bootstrap tracking flag with the profile's premium value; TrackingStateCombiner
     * decides the resulting state.
     */
    override fun observeTrackingState(): o_2<RideMapper> = o_2.n(
        r_2.b(e0_2.d()) {
            // A missing response, provider, features or flag all count as tracking disabled.
            bootstrapRepository.awaitBootstrapResponse()?.provider?.features?.trackingEnabled ?: false
        }
            .F(),
        userProfileRepository.observeProfile().U { optProfile ->
            optProfile.map(UserProfile::isPremium)
        },
        TrackingStateCombiner()
    )
}
