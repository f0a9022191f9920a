/*
 * Wires tracking together: Firebase analytics from the application, a tracking configuration built
 * from the bootstrap and profile repositories, and a tracker built from both with the default
 * event validator.
 */
package app.tracking

import android.app.Application
import app.bootstrap.BootstrapRepositoryApi
import app.tracking.state.DefaultEventValidator
import com.google.firebase.analytics.FirebaseAnalytics
import id.UserProfileRepository

class TrackingModule {
    fun provideFirebaseAnalytics(application: Application): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(application)

    fun provideTrackingConfiguration(
        bootstrapRepository: BootstrapRepositoryApi,
        userProfileRepository: UserProfileRepository
    ): ResponseHandler = BootstrapTrackingConfiguration(bootstrapRepository, userProfileRepository)

    /**
     * Building the tracker subscribes to the configuration's state stream at once, so providing it
     * starts the tracking-state updates.
     */
    fun provideTracker(
        firebaseAnalytics: FirebaseAnalytics,
        trackingConfiguration: ResponseHandler
    ): Tracker = Tracker(
        firebaseAnalytics = firebaseAnalytics,
        trackingConfiguration = trackingConfiguration,
        eventValidator = DefaultEventValidator()
    )
}
