/*
 * Builds the booking view model by supplying the app-wide singleton components and a
 * CalriVikDependencies for the ride to a generated builder, then returning the graph's view model.
 */
package app.calrivik

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.main.AppComponent
import app.shared.SharedComponent
import app.time.TimeComponents

/**
 * The ride id may be null and is passed unchanged into CalriVikDependencies.
 */
class CalriVikViewModelFactory(private val rideId: String?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted; the graph's viewModel() result is cast to T without a
        // check.
        return BookingModels.builder()
            .appComponent(AppComponent.instance)
            .apiServiceProvider(ApiServiceProvider.instance)
            .sharedComponent(SharedComponent.instance)
            .timeComponents(TimeComponents.instance)
            .calriVikDependencies(CalriVikDependencies(rideId))
            .build()
            .viewModel() as T
    }
}
