/*
 * Keeps one ride dependency graph per view model: the first obtainComponent call builds an
 * AppComponent around a RideSession that shares the view model's disposables, later calls reuse
 * it, and onCleared cancels the graph's ride scope.
 */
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
    /**
     * Null until the first obtainComponent call; after that it is never reset here.
     */
    private var cachedComponent: ComponentApi? = null

    /**
     * Calling again with another id or flag fails the check below; for example ("r1", false)
     * followed by ("r2", false) throws IllegalStateException.
     */
    internal fun obtainComponent(rideId: String, historicalItem: Boolean): RideStreams {
        // historicalItem true maps to Historical and false to Active; this kind is compared on
        // every call, not only the first.
        val rideKind = if (historicalItem) RideKind.Historical else RideKind.Active
        var component = cachedComponent
        if (component == null) {
            // Built on the first call only; the RideSession takes the view model's disposables, so
            // the knot it builds is held there.
            component = AppComponent
                .builder()
                .setContextModule(ContextComponent.instance)
                .setBootstrapModule(BootstrapProvider.Companion.instance)
                .setNetworkModule(ResponseHandler.instance)
                .setSecurityModule(SecurityComponent.instance)
                .setSchedulerModule(SchedulerComponent.instance)
                .setStorageModule(StorageComponent.instance)
                .setFormattingModule(FormattingComponent.instance)
                .setLocationModule(LocationComponent.instance)
                .setRideSession(RideSession(rideId, rideKind, disposables))
                .setBookingsModule(BookingsComponent.instance)
                .setTimeModule(TimeComponents.Companion.instance)
                .setAddressModule(AddressProvider.instance)
                .setStorageModule(StorageComponent.instance)
                .setEventModule(EventComponent.instance)
                .build()
            cachedComponent = component
        }
        // The component is built once and must belong to the requested ride.
        check(component.rideId == rideId && component.rideKind == rideKind)
        return component.rideStreams
    }

    override fun onCleared() {
        // cachedComponent stays null if obtainComponent never ran, and then nothing is cancelled.
        cachedComponent?.rideScope?.cancel()
        super.onCleared()
    }
}
