/*
 * Renders the offers bottom sheet for a map fragment, redrawing whenever the view model's state
 * flow changes and sending user actions back to the view model. Until the flow emits, a default
 * initial state is shown. Tracking events from the view model are collected for as long as the
 * layout stays in composition.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.booking.OffersState
import app.booking.OffersSheetViewModel
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import app.tracking.logEvent
import coroutines.FlowAdapters
import text.TextResource

class OffersBottomSheetContent(private val viewModel: OffersSheetViewModel) : FragmentLifecycleHook<MapFragment> {

    override val layout: @Composable (MapFragment) -> Unit = {
        val state by viewModel.state.collectAsStateWithLifecycle(OffersState.Initial(TextResource.EMPTY, false))
        OffersBottomSheet(state = state, onEvent = { event: OffersBottomSheetEvent -> handleEvent(event) })
        // Forwards every tracking event emitted by the view model to the tracker.
        LaunchedEffect(Unit) {
            // Keyed on Unit, this starts once each time the layout enters composition and is
            // cancelled when it leaves.
            FlowAdapters.asFlow(viewModel.trackEvents).collect(TrackEventCollector)
        }
    }

    private fun handleEvent(event: OffersBottomSheetEvent) {
        when (event) {
            OffersBottomSheetEvent.CancelClicked -> viewModel.cancel()
            is OffersBottomSheetEvent.OfferClicked -> {
                // An offer click logs its own optional event before the selection. A cancel logs
                // nothing here.
                event.trackEvent?.let { logEvent(it) }
                viewModel.selectOffer(event.solutionId)
            }
        }
    }

}
