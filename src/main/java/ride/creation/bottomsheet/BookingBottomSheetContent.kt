package ride.creation.bottomsheet

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import app.analytics.events.BookingBookCtaTap
import app.analytics.events.ScreenBookingOverview
import app.booking.BookingItem
import app.booking.BookingState
import app.booking.ReadyContentState
import app.booking.ReadyState
import app.map.MapFragment
import app.mapping.MapState
import app.resources.TextResource
import app.rx.FragmentLifecycleHook
import app.station.Station
import app.tracking.logEvent
import app.util.OptionalUtils
import app.viewmodel.BookingViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional

/**
 * Bottom sheet content for a booking. It turns the view model's Rx streams into Compose state and
 * sends sheet events back to the view model.
 */
class BookingBottomSheetContent(
    private val viewModel: BookingViewModel,
) : FragmentLifecycleHook<MapFragment> {
    override val content: @Composable (MapFragment) -> Unit = { fragment: MapFragment ->
        val item: BookingItem by viewModel.bookingItem.subscribeAsState(BookingItem.RideSeriesItem())
        val readyState: ReadyState by viewModel.readyState.subscribeAsState(ReadyState.Initial)
        val stations: List<Station> by viewModel.stations.subscribeAsState(emptyList())
        val titleText: TextResource by viewModel.titleText.subscribeAsState(TextResource.Empty)
        val subtitleText: TextResource by viewModel.subtitleText.subscribeAsState(TextResource.Empty)
        val isLoading: Boolean by viewModel.isLoading.subscribeAsState(false)
        val paymentAvailable: Optional<Boolean> by viewModel.paymentOption.subscribeAsState(Optional.empty())
        val mapImageUri: Optional<Uri> by viewModel.imageUri.subscribeAsState(Optional.empty())
        val mapState: MapState by viewModel.mapState.subscribeAsState(MapState.Initial)
        val rideState = ReadyContentState(
            readyState = readyState,
            stations = stations,
            bookingState = BookingState(
                paymentAvailable = OptionalUtils.unwrap(paymentAvailable),
                subtitleText = subtitleText,
                isLoading = isLoading,
                titleText = titleText,
                mapState = mapState,
                mapImageUrl = OptionalUtils.unwrap(mapImageUri)?.toString(),
            )
        )
        when (val state = item) {
            // RideBookingItem is matched by equality and RideSeriesItem by type, so the series
            // branch carries its own text and enabled flag.
            BookingItem.RideBookingItem -> {
                bookingReadyContent(rideState, { event: BookingSheetEvent ->
                    this.handleEvent(
                        event,
                        fragment
                    )
                })
            }

            is BookingItem.RideSeriesItem -> {
                // Dismissing the progress view cancels the same way the cancel event does.
                progressView(
                    state = state.text,
                    enabled = state.enabled,
                    onDismiss = {
                        viewModel.cancel()
                    }
                )
            }
        }

        LaunchedEffect(Unit) {
            // Keyed on Unit, so the overview screen event is logged once when this content enters
            // composition, not on every recomposition.
            logEvent(ScreenBookingOverview)
        }
    }

    /**
     * Effect subscriptions go into the caller's disposables, so disposing those ends them.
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
                // The tap is logged before booking starts, so it is recorded even if book fails.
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
