package app.component

import address.AddressProvider
import app.bootstrap.BootstrapProvider
import app.events.EventComponent
import kotlinx.coroutines.cancel
import app.bookings.BookingsComponent
import app.network.ResponseHandler
import app.formatting.FormattingComponent
import location.LocationComponent
import ride.RideKind
import app.scheduling.SchedulerComponent
import app.security.SecurityComponent
import storage.StorageComponent
import app.time.TimeComponents
import app.context.ContextComponent
import viewmodel.BaseViewModel

class RideViewModel : BaseViewModel() {
    private var session: ComponentApi? = null

    internal fun obtainComponent(rideId: String, historicalItem: Boolean): RideStreams {
        // true maps to Historical, false to Active; the result is checked against the cached
        // component below.
        val newAnalytics = if (historicalItem) RideKind.Historical else RideKind.Active
        var component = session
        if (component == null) {
            component = AppComponent
                .builder()
                .setContextModule(ContextComponent.instance)
                .setConfigModule(BootstrapProvider.Companion.instance)
                .setNetworkModule(ResponseHandler.instance)
                .setSecurityModule(SecurityComponent.instance)
                .setSchedulerModule(SchedulerComponent.instance)
                .setStorageModule(StorageComponent.instance)
                .setPreferencesModule(FormattingComponent.instance)
                .setDataModule(LocationComponent.instance)
                .setAppModule(RideSession(rideId, newAnalytics, disposables))
                .setNavigationModule(BookingsComponent.instance)
                .setRepositoryComponent(TimeComponents.Companion.instance)
                .setRouterModule(AddressProvider.instance)
                .setStorageModule(StorageComponent.instance)
                .setEventModule(EventComponent.instance)
                .build()
            // Kept for the ViewModel's lifetime; a later call with another rideId or a flipped
            // historicalItem fails the check with IllegalStateException.
            session = component
        }
        // The component is built once and must belong to the requested ride.
        check(component.baseUrl == rideId && component.analytics == newAnalytics)
        return component.appState
    }

    override fun onCleared() {
        // session stays null if obtainComponent never ran, and then nothing is cancelled.
        session?.userSession?.cancel()
        super.onCleared()
    }
}
