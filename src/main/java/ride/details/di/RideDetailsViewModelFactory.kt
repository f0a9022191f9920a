/*
 * Builds a fresh ride details component on every create call, wiring new API and domain modules,
 * the shared bootstrap component and this ride id, then returns that component's view model.
 */
package ride.details.di

import api.di.ApiModule
import domain.di.DomainModule
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bootstrap.BootstrapComponent

class RideDetailsViewModelFactory(private val rideId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = RideDetailsComponent
            .builder()
            .apiModule(ApiModule.create())
            .domainModule(DomainModule.Holder.create())
            .bootstrapComponent(BootstrapComponent.instance)
            .rideDetailsViewModelProvider(RideDetailsViewModelProvider(rideId))
            .build()
        // modelClass is never checked, so callers must request a type that the ride details view
        // model satisfies.
        return component.viewModel() as T
    }

}
