/*
 * Shows the fixed-station picker in the map's bottom sheet, fed by the view model's station
 * stream, which counts as an empty list until it first emits. Closing or picking a station goes
 * back to the view model as separate calls.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.booking.LocationSelectionViewModel
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import kotlinx.collections.immutable.toImmutableList

class FixedStationBottomSheetContent(
    private val viewModel: LocationSelectionViewModel
) : FragmentLifecycleHook<MapFragment> {
    /**
     * The event handler is remembered per content instance, so recomposing for each new station
     * list reuses one lambda.
     */
    override val layout: @Composable (MapFragment) -> Unit = {
        val viewState = viewModel.stations.collectAsState(initial = emptyList()).value

        val handleEvent: (FixedStationEvent) -> Unit = remember(this) {
            { event ->
                when (event) {
                    FixedStationEvent.CloseClicked -> viewModel.onFixedStationCleared()
                    is FixedStationEvent.StationSelected -> viewModel.onFixedStationSelected(event.station)
                }
            }
        }

        val stations = viewState.toImmutableList()
        FixedStationContent(stations, handleEvent)
    }
}
