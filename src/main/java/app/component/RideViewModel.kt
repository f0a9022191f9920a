package app.component

import address.AddressProvider
import app.bootstrap.BootstrapProvider
import events.EventModules
import kotlinx.coroutines.cancel
import navigation.NavigationModules
import network.ResponseHandler
import payment.PreferencesModules
import repository.DataModules
import ride.RideKind
import scheduler.SchedulerModules
import security.SecurityModules
import storage.StorageModules
import app.time.TimeComponents
import user.UserModule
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
                .newBuilder()
                .setContextModule(UserModule.getCurrent())
                .setConfigModule(BootstrapProvider.Companion.getCurrent())
                .setNetworkModule(ResponseHandler.getCurrent())
                .setSecurityModule(SecurityModules.getCurrent())
                .setSchedulerModule(SchedulerModules.getCurrent())
                .setStorageModule(StorageModules.getCurrent())
                .setPreferencesModule(PreferencesModules.getCurrent())
                .setDataModule(DataModules.getCurrent())
                .setAppModule(RideSession(rideId, newAnalytics, disposables))
                .setNavigationModule(NavigationModules.getCurrent())
                .setRepositoryComponent(TimeComponents.Companion.getCurrent())
                .setRouterModule(AddressProvider.getCurrent())
                .setStorageModule(StorageModules.getCurrent())
                .setEventModule(EventModules.getCurrent())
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
