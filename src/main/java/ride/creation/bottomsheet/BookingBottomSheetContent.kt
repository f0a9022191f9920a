/*
 * Shows the booking bottom sheet inside a MapFragment, driven by BookingViewModel streams, and
 * sends user taps back to the view model. The layout lambda subscribes to each stream with a
 * default, so the first frame already has values. It merges those values into one
 * BookingReadyModel, then shows either the ready content or a progress view depending on the
 * current booking item. bind connects the view model's one-off effects to the fragment, and
 * handleEvent turns sheet events into view model calls.
 */
package ride.creation.bottomsheet

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import compose.subscribeAsState
import app.analytics.events.BookingBookCtaTap
import app.analytics.events.ScreenBookingOverview
import app.booking.BookingItem
import bookingmodels.BottomModel
import bookingmodels.BookingReadyModel
import bookingmodels.BookingHeader
import app.map.MapFragment
import timeouts.RideTimeout
import text.TextResource
import app.rx.FragmentLifecycleHook
import app.station.Station
import app.tracking.logEvent
import app.util.OptionalUtils
import app.viewmodel.BookingViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Optional

class BookingBottomSheetContent(
    private val viewModel: BookingViewModel,
) : FragmentLifecycleHook<MapFragment> {
    /**
     * Each default holds until its stream emits. The item starts as a RideSeriesItem, so the sheet
     * first shows the progress view, not the ready content.
     */
    override val layout: @Composable (MapFragment) -> Unit = { fragment: MapFragment ->
        val item: BookingItem by viewModel.bookingItem.subscribeAsState(BookingItem.RideSeriesItem())
        val header: BookingHeader by viewModel.header.subscribeAsState(BookingHeader.NoHeader)
        val stations: List<Station> by viewModel.stations.subscribeAsState(emptyList())
        val titleText: TextResource by viewModel.titleText.subscribeAsState(TextResource.EMPTY)
        val subtitleText: TextResource by viewModel.subtitleText.subscribeAsState(TextResource.EMPTY)
        val isEnabled: Boolean by viewModel.isEnabled.subscribeAsState(false)
        val isBookable: Optional<Boolean> by viewModel.isBookable.subscribeAsState(Optional.empty())
        val publicTransportUri: Optional<Uri> by viewModel.publicTransportUri.subscribeAsState(Optional.empty())
        val timeouts: RideTimeout by viewModel.timeouts.subscribeAsState(RideTimeout.Default)
        val readyModel = BookingReadyModel(
            header = header,
            stations = stations,
            bottom = BottomModel(
                isBookable = OptionalUtils.unwrap(isBookable),
                subtitle = subtitleText,
                enabled = isEnabled,
                title = titleText,
                timeouts = timeouts,
                url = OptionalUtils.unwrap(publicTransportUri)?.toString(),
            )
        )
        when (val state = item) {
            // Only this branch uses readyModel. isBookable and url come from Optionals unwrapped
            // to nullable values, and the safe call keeps url null when unwrap gives null.
            BookingItem.RideBookingItem -> {
                // Events from the ready content go through handleEvent together with the fragment
                // passed to this layout call, because book needs that fragment.
                BookingReadyContent(readyModel, { event: BookingSheetEvent ->
                    this.handleEvent(
                        event,
                        fragment
                    )
                })
            }

            is BookingItem.RideSeriesItem -> {
                // Cancel appears only when the series item is enabled. It calls viewModel.cancel
                // directly, the same call OnCancelClicked leads to.
                ProgressView(
                    text = state.text,
                    showCancel = state.enabled,
                    onCancelClick = {
                        viewModel.cancel()
                    }
                )
            }
        }

        LaunchedEffect(Unit) {
            // Because the key is Unit, the screen event is logged once each time this layout
            // enters composition, not on every recomposition.
            logEvent(ScreenBookingOverview)
        }
    }

    /**
     * Every subscription that bindEffects makes is added to the given set, so disposing that set
     * ends all of them together.
     */
    override fun bind(fragment: MapFragment, disposables: CompositeDisposable) {
        viewModel.bindEffects(fragment, disposables)
    }

    private fun handleEvent(event: BookingSheetEvent, fragment: MapFragment) {
        when (event) {
            is BookingSheetEvent.OnStationClicked -> {
                viewModel.selectStation(stationId = event.stationId)
            }

            is BookingSheetEvent.OnBookedClicked -> {
                // The tap is logged before book is called, so it is recorded whatever book then
                // does.
                logEvent(BookingBookCtaTap)
                viewModel.book(
                    fragment,
                    event.paymentMethod
                )
            }

            BookingSheetEvent.OnCancelClicked -> {
                viewModel.cancel()
            }
        }
    }
}
