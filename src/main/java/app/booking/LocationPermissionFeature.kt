/*
 * Drives the map's my-location button from booking state and handles its clicks, including the
 * runtime location permission request. Permission changes arrive as events and are reduced into
 * state, and the state stream turns that state into a button visibility. A click becomes an event
 * whose reducer updates the location, does nothing, or emits a request action. That action runs
 * the permission prompt on Dispatchers.IO and reports denials through the snackbar queue, and
 * attach registers all of this with the knot.
 */
package app.booking

import text.TextResource
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import io.reactivex.rxjava3.core.Observable
import app.messages.SnackbarMessage
import app.events.EventQueue
import de.halfbit.knot3.ActionBinding
import de.halfbit.knot3.ActionRegistry
import de.halfbit.knot3.EventRegistry
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.KnotBuilder.ChangeRegistry
import androidx.fragment.app.FragmentActivity
import app.mapping3.createRadiusArea
import app.mapping3.isLocationButtonGone
import app.mapping3.withMyLocation
import app.mapping3.withPermissionGranted
import booking.model.BookingState
import booking.model.ButtonVisibility
import de.halfbit.knot3.EventHandler
import feature.register
import app.location.GetLocationPermissionAction
import app.location.RequestLocationPermissionAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class LocationPermissionFeature(
    private val knot: CompositeKnot<BookingState>,
    private val getLocationPermissionAction: GetLocationPermissionAction,
    private val requestLocationPermissionAction: RequestLocationPermissionAction,
    private val snackbarEventQueue: EventQueue<TextResource>
) : MyLocationButtonHost, EventHandler<BookingState> {

    /**
     * Gone takes precedence over buttonVisibility: when isLocationButtonGone() is true, the button
     * is hidden even if visibility is Located. Located and Enabled both show an enabled button,
     * and only Disabled shows a disabled one.
     */
    override val state: Observable<VisibilityState> = knot.state
        .map { state ->
            when {
                state.isLocationButtonGone() -> VisibilityState.Gone
                else -> when (state.buttonVisibility) {
                    is ButtonVisibility.Located,
                    ButtonVisibility.Enabled -> VisibilityState.Enabled

                    ButtonVisibility.Disabled -> VisibilityState.Disabled
                }
            }
        }
        .distinctUntilChanged()

    /**
     * Only forwards the click into the knot, where the MyLocationButtonClicked reducer decides
     * what happens. The activity travels with the event so the permission request can be made
     * against it.
     */
    override fun dispatchMyLocationButtonClick(hostActivity: FragmentActivity) =
        knot.change.accept(LocationPermissionEvent.MyLocationButtonClicked(hostActivity))

    private sealed class LocationPermissionEvent {
        data class LocationPermissionUpdate(val permissionGranted: Boolean) : LocationPermissionEvent()
        data class MyLocationButtonClicked(val hostActivity: FragmentActivity) : LocationPermissionEvent()
    }

    private sealed class LocationAction {
        data class RequestLocationPermission(val hostActivity: FragmentActivity) : LocationAction()
    }

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime { registerFeature() }
    }

    private fun KnotBuilder<BookingState, Any>.registerFeature() {
        events { registerEvents() }
        changes { registerChanges() }
        actions { registerActions() }
    }

    private fun EventRegistry.registerEvents() {
        register {
            // Each Boolean from the permission flow becomes a LocationPermissionUpdate event, so
            // the state follows every value that flow reports.
            val permissionFlow = getLocationPermissionAction()
            permissionFlow.map { permissionGranted ->
                LocationPermissionEvent.LocationPermissionUpdate(permissionGranted)
            }
        }
    }

    private fun ChangeRegistry<BookingState, Any>.registerChanges() {
        reduce<LocationPermissionEvent.LocationPermissionUpdate> { change ->
            withPermissionGranted(change.permissionGranted).only
        }

        // Branches on the current button visibility. Located updates the state through
        // withMyLocation, using an area built from the located center and 13f, with no action.
        // Disabled leaves the state unchanged. Enabled keeps the state and adds a
        // RequestLocationPermission action.
        reduce<LocationPermissionEvent.MyLocationButtonClicked> { change ->
            when (val visibility = buttonVisibility) {
                is ButtonVisibility.Located ->
                    withMyLocation(visibility.center.createRadiusArea(13f)).only

                ButtonVisibility.Disabled -> only
                ButtonVisibility.Enabled -> this +
                    LocationAction.RequestLocationPermission(change.hostActivity)
            }
        }
    }

    private fun ActionRegistry.registerActions() {
        register(
            ActionBinding(LocationAction.RequestLocationPermission::class.java) { actions ->
                actions.asFlow().requestPermissionFlow().asObservable(Dispatchers.IO)
            }
        )
    }

    /**
     * transformLatest cancels a permission request still in progress when a newer action arrives.
     * The block never emits, so the resulting observable yields no values. A grant does nothing
     * here, while permanent and temporary denials each queue a different snackbar message.
     */
    private fun Flow<LocationAction.RequestLocationPermission>.requestPermissionFlow(): Flow<Unit> =
        transformLatest { action ->
            when (requestLocationPermissionAction.request(action.hostActivity)) {
                RequestLocationPermissionAction.PermissionResult.Granted -> Unit
                RequestLocationPermissionAction.PermissionResult.Denied.Permanently -> snackbarEventQueue.accept(
                    TextResource.of(SnackbarMessage.PERMANENTLY_DENIED)
                )

                RequestLocationPermissionAction.PermissionResult.Denied.Temporarily -> snackbarEventQueue.accept(
                    TextResource.of(SnackbarMessage.DENIED)
                )
            }
        }
}
