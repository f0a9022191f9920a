/*
 * Hosts the time-selection content inside the map fragment. It collects the view model's UI state,
 * starting from Later(false) until the first value arrives, and renders it. Each Now or Later
 * click is logged as an analytics event and then forwarded to the matching view-model call. A
 * "shown" event is logged once each time the layout enters composition.
 */
package ride.creation.bottomsheet

import app.analytics.events.TimeLaterSelectedEvent
import app.analytics.events.TimeNowSelectedEvent
import app.analytics.events.TimeSelectionShownEvent
import app.tracking.logEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.rx.FragmentLifecycleHook
import app.map.MapFragment
import ride.creation.viewmodel.TimeSelectionViewModel
import app.booking.TimeSelectionState

class TimeSelectionBottomSheetContent(
    private val viewModel: TimeSelectionViewModel,
) : FragmentLifecycleHook<MapFragment> {

    override val layout: @Composable (MapFragment) -> Unit = {
        val uiState = viewModel.uiState.collectAsState(initial = TimeSelectionState.Later(false))

        TimeSelectionContent(
            viewState = uiState.value,
            onClickEvent = ::dispatchEvent,
        )

        LaunchedEffect(Unit) {
            logEvent(TimeSelectionShownEvent)
        }
    }

    /**
     * In each branch the analytics event is logged before the view model changes its selection.
     */
    private fun dispatchEvent(event: TimeSelection) {
        when (event) {
            TimeSelection.TimeNow.INSTANCE -> {
                logEvent(TimeNowSelectedEvent)
                viewModel.selectTimeNow()
            }
            TimeSelection.TimeLater.INSTANCE -> {
                logEvent(TimeLaterSelectedEvent)
                viewModel.selectTimeLater()
            }
        }
    }
}
