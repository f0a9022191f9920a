/*
 * Provides the map fragment's origin and destination picker sheet, built for either the departure
 * or the arrival end of a trip. The layout renders the view model's picker state, starting from
 * Loading, and sends each user action to handleEvent. handleEvent logs an analytics event first
 * and then calls the view model's continue or search. The module's factories give both ends the
 * same view model type and differ only in the TripPoint passed in.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.analytics.events.ArrivalSelected
import app.analytics.events.DepartureSelected
import app.analytics.events.LocationFeature
import app.analytics.events.SetOriginFormTap
import app.analytics.events.SetRouteDestinationFormTap
import app.analytics.events.SetRouteDestinationNextCtaTap
import app.booking.LocationSelectionViewModel
import app.booking.PickerState
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import app.tracking.logEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.trip.TripPoint

class LocationSelectionBottomSheetContent(
    private val viewModel: LocationSelectionViewModel,
    private val lounge: TripPoint,
) : FragmentLifecycleHook<MapFragment> {
    /**
     * Until the view model's state emits, the sheet renders PickerState.Loading.
     */
    override val layout: @Composable (MapFragment) -> Unit = {
        val pickerState by viewModel.state.collectAsState(initial = PickerState.Loading)
        LocationSelectionContent(
            state = pickerState,
            onEvent = ::handleEvent,
        )

        LaunchedEffect(Unit) {
            // The when has no else branch and is used as a value, so these two cases cover every
            // TripPoint.
            when (lounge) {
                TripPoint.Departure -> DepartureSelected
                TripPoint.Arrival -> ArrivalSelected
            }.let(::logEvent)
        }
    }

    override fun bind(
        fragment: MapFragment,
        disposables: CompositeDisposable,
    ) = showLocationSelection(
        viewModel,
        fragment,
        disposables,
    )

    /**
     * The origin and destination branches call the same view model methods and differ only in the
     * analytics event they log. Any other target is ignored.
     */
    private fun handleEvent(navigationTarget: NavigationTarget) = when (navigationTarget) {
        is NavigationTarget.OriginContinue -> {
            logEvent(LocationFeature)
            viewModel.onContinue()
        }

        is NavigationTarget.OriginSearch -> {
            logEvent(SetOriginFormTap)
            viewModel.onSearch()
        }

        is NavigationTarget.DestinationContinue -> {
            logEvent(SetRouteDestinationNextCtaTap)
            viewModel.onContinue()
        }

        is NavigationTarget.DestinationSearch -> {
            logEvent(SetRouteDestinationFormTap)
            viewModel.onSearch()
        }

        else -> Unit
    }
}

/**
 * Each call builds a new sheet instance around the view model it is given.
 */
class LocationSelectionModule {

    /**
     * Arrival and departure content share the passed view model. Only the TripPoint
     * differs.
     */
    fun createArrivalContent(viewModel: LocationSelectionViewModel): LocationSelectionBottomSheetContent {
        return LocationSelectionBottomSheetContent(
            viewModel = viewModel,
            lounge = TripPoint.Arrival,
        )
    }

    fun createDepartureContent(viewModel: LocationSelectionViewModel): LocationSelectionBottomSheetContent {
        return LocationSelectionBottomSheetContent(
            viewModel = viewModel,
            lounge = TripPoint.Departure,
        )
    }
}
