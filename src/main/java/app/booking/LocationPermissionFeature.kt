package app.booking

import Ad.TextResource
import Ei.asFlow
import Ei.asObservable
import Lh.Observable
import N8.SnackbarMessage
import Sa.EventQueue
import ah.ActionBinding
import ah.ActionRegistry
import ah.EventRegistry
import ah.FeatureBuilder
import ah.KnotBuilder
import ah.KnotBuilder.ChangeRegistry
import androidx.fragment.app.FragmentActivity
import app.mapping3.createRadiusArea
import app.mapping3.isLocationButtonGone
import app.mapping3.withMyLocation
import app.mapping3.withPermissionGranted
import booking.model.ButtonVisibility
import eb.EventHandler
import eb.eventFlow
import kb.GetLocationPermissionAction
import kb.RequestLocationPermissionAction
import wi.DispatcherProvider
import zi.Flow
import zi.map
import zi.transformLatest

class LocationPermissionFeature(
    private val knot: FeatureBuilder,
    private val getLocationPermissionAction: GetLocationPermissionAction,
    private val requestLocationPermissionAction: RequestLocationPermissionAction,
    private val snackbarEventQueue: EventQueue
) : DrawerHost, EventHandler {

    /**
     * isLocationButtonGone overrides buttonVisibility. Located and Enabled both render as Enabled,
     * and repeated values are suppressed.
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
     * The activity travels in the event because the permission request needs it. It stays
     * referenced until the action is handled.
     */
    override fun dispatchMyLocationButtonClick(hostActivity: FragmentActivity) =
        knot.eventSink().accept(LocationPermissionEvent.MyLocationButtonClicked(hostActivity))

    private sealed class LocationPermissionEvent {
        data class LocationPermissionUpdate(val permissionGranted: Boolean) : LocationPermissionEvent()
        data class MyLocationButtonClicked(val hostActivity: FragmentActivity) : LocationPermissionEvent()
    }

    private sealed class LocationAction {
        data class RequestLocationPermission(val hostActivity: FragmentActivity) : LocationAction()
    }

    override fun attach(knot: FeatureBuilder) {
        knot.registerPrime { registerFeature() }
    }

    private fun KnotBuilder.registerFeature() {
        events { registerEvents() }
        changes { registerChanges() }
        actions { registerActions() }
    }

    private fun EventRegistry.registerEvents() {
        // Every value from the permission source becomes an update event, so state follows
        // permission changes even without a click.
        eventFlow {
            val permissionFlow = getLocationPermissionAction()
            permissionFlow.map { permissionGranted ->
                LocationPermissionEvent.LocationPermissionUpdate(permissionGranted)
            }
        }
    }

    private fun ChangeRegistry.registerChanges() {
        reduce<LocationPermissionEvent.LocationPermissionUpdate> { change ->
            withPermissionGranted(change.permissionGranted).update()
        }

        // Located zooms to a radius area around its center with a fixed 13f. Disabled leaves state
        // unchanged with no effect. Enabled keeps state and asks for permission as a side effect.
        reduce<LocationPermissionEvent.MyLocationButtonClicked> { change ->
            when (val visibility = buttonVisibility) {
                is ButtonVisibility.Located ->
                    withMyLocation(createRadiusArea(visibility.center, 13f)).update()

                ButtonVisibility.Disabled -> update()
                ButtonVisibility.Enabled -> updateWithEffect(
                    this,
                    LocationAction.RequestLocationPermission(change.hostActivity)
                )
            }
        }
    }

    /**
     * Permission requests run on the io dispatcher.
     */
    private fun ActionRegistry.registerActions() {
        register(
            ActionBinding(LocationAction.RequestLocationPermission::class.java) { actions ->
                actions.asFlow().requestPermissionFlow().asObservable(DispatcherProvider.io)
            }
        )
    }

    /**
     * transformLatest cancels a pending request when a newer click arrives, so only the latest
     * result can show a snackbar. Nothing is ever emitted, so this action works only through side
     * effects. Granted shows no message.
     */
    private fun Flow<LocationAction.RequestLocationPermission>.requestPermissionFlow(): Flow<Unit> =
        transformLatest { action ->
            when (requestLocationPermissionAction.request(action.hostActivity)) {
                RequestLocationPermissionAction.PermissionResult.Granted -> Unit
                RequestLocationPermissionAction.PermissionResult.Denied.Permanently -> snackbarEventQueue.accept(
                    TextResource.fromResource(SnackbarMessage.PERMANENTLY_DENIED)
                )

                RequestLocationPermissionAction.PermissionResult.Denied.Temporarily -> snackbarEventQueue.accept(
                    TextResource.fromResource(SnackbarMessage.DENIED)
                )
            }
        }
}
