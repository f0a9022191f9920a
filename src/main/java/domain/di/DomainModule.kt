/*
 * Builds GetRideDetailsInfoAction from the service and callback source a feature graph hands in;
 * each call, and each Holder.create, makes a new instance.
 */
package domain.di

import app.api.IokiService
import bootstrap.CallbackSource
import ride.details.action.GetRideDetailsInfoAction

/** The domain actions that feature graphs build. */
class DomainModule {
    fun getRideDetailsInfoAction(service: IokiService, bootstrapper: CallbackSource): GetRideDetailsInfoAction =
        GetRideDetailsInfoAction(service, bootstrapper)

    companion object Holder {
        fun create(): DomainModule = DomainModule()
    }
}
