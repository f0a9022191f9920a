package ride.creation.bottomsheet

import analytics.events.TimeLaterSelectedEvent
import analytics.events.TimeNowSelectedEvent
import analytics.events.TimeSelectionShownEvent
import analytics.trackEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import core.ui.BottomSheetContent
import app.map.RideCreationFragment
import ride.creation.viewmodel.TimeSelectionUiState
import ride.creation.viewmodel.TimeSelectionViewModel

class TimeSelectionBottomSheetContent(
    private val viewModel: TimeSelectionViewModel,
) : BottomSheetContent<RideCreationFragment> {

    override val content: @Composable (RideCreationFragment) -> Unit = {
        val uiState = viewModel.uiState.collectAsState(initial = TimeSelectionUiState.Initial(false))

        TimeSelectionContent(
            uiState = uiState.value,
            onEvent = ::dispatchEvent,
        )

        LaunchedEffect(Unit) {
            // Keyed on Unit, so the shown event fires once per entry into composition, not on
            // recomposition.
            trackEvent(TimeSelectionShownEvent)
        }
    }

    private fun dispatchEvent(event: TimeSelection) {
        when (event) {
            TimeSelection.TimeNow -> {
                // The event is tracked before the view model is told, so it is recorded even if
                // handling the selection throws.
                trackEvent(TimeNowSelectedEvent)
                viewModel.selectTimeNow()
            }
            TimeSelection.TimeLater -> {
                trackEvent(TimeLaterSelectedEvent)
                viewModel.selectTimeLater()
            }
        }
    }
}
