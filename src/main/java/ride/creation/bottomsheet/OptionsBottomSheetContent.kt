/*
 * Renders the ride options sheet from the view model's state and routes each user action to the
 * view model, logging an analytics event first for most of them. A viewed event is logged when the
 * content enters composition. bind connects the passenger sheet launcher so that requests from the
 * view model open that sheet.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.analytics.events.DriverNoteChanged
import app.analytics.events.DriverNoteCtaTap
import app.analytics.events.NextCtaTap
import app.analytics.events.OptionDepartureCtaTap
import app.analytics.events.OptionDestinationCtaTap
import app.analytics.events.OptionsSheetViewed
import app.analytics.events.OriginCtaTap
import app.analytics.events.PassengerCtaTap
import app.booking.OptionsViewState
import app.booking.OptionsSheetViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import app.tracking.logEvent

class OptionsBottomSheetContent(private val viewModel: OptionsSheetViewModel) :
    FragmentLifecycleHook<MapFragment> {
    /**
     * State is OptionsViewState.Initial until the view model emits. LaunchedEffect(Unit) logs the
     * viewed event once per entry into composition, not on every recomposition.
     */
    override val layout: @Composable (MapFragment) -> Unit = {
        val viewState = viewModel.viewState().collectAsState(OptionsViewState.Initial).value

        val handleEvent = remember(this@OptionsBottomSheetContent) {
            { event: OptionsSheetEvent -> dispatchEvent(event) }
        }

        OptionsContent(viewState, handleEvent)

        LaunchedEffect(Unit) {
            logEvent(OptionsSheetViewed)
        }
    }

    /**
     * Every branch except the ride option change logs its analytics event before calling the view
     * model, so the log is written even if that call fails.
     */
    private fun dispatchEvent(event: OptionsSheetEvent) {
        when (event) {
            is OptionsSheetEvent.OriginEvent -> {
                logEvent(OriginCtaTap)
                viewModel.onOriginClicked()
            }

            is OptionsSheetEvent.DestinationEvent -> {
                logEvent(OptionDestinationCtaTap)
                viewModel.onDestinationClicked()
            }

            is OptionsSheetEvent.TimeEvent -> {
                logEvent(OptionDepartureCtaTap)
                viewModel.onTimeClicked()
            }

            is OptionsSheetEvent.PassengerEvent -> {
                logEvent(PassengerCtaTap)
                viewModel.onPassengerClicked()
            }

            is OptionsSheetEvent.RideOptionChangedEvent -> {
                viewModel.onRideOptionChanged(event.option, event.value)
            }

            is OptionsSheetEvent.ContinueEvent -> {
                logEvent(NextCtaTap)
                viewModel.onContinueClicked()
            }

            OptionsSheetEvent.DriverNoteEvent -> {
                logEvent(DriverNoteCtaTap)
                viewModel.onDriverNoteClicked()
            }

            is OptionsSheetEvent.DriverNoteChangedEvent -> {
                logEvent(DriverNoteChanged)
                // The note may be null and is passed on unchanged.
                viewModel.onDriverNoteChanged(event.note)
            }
        }
    }

    /**
     * The launcher's subscription is held in disposables, so it stops once that container is
     * cleared or disposed.
     */
    override fun bind(fragment: MapFragment, disposables: CompositeDisposable) {
        bindOptionsSheetLauncher(
            viewModel = viewModel,
            fragment = fragment,
            disposables = disposables
        )
    }
}
