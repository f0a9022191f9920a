/*
 * Keeps one bookings state for a rides screen and exposes a formatted view of it, along with three
 * one-shot streams: rebook requests, ride ids to open, and text messages. Construction starts two
 * concurrent page loads, one for active and one for past rides, and begins collecting the initial
 * bookings stream. That stream is what fills the tabs' rides and the ongoing-ride flag. User
 * actions read the current state, then either change tabs and loading flags or emit onto one of
 * the streams. Rebook actions need the ride to be present in the state already.
 */
package billing

import text.TextResource
import stateflow.namedStateFlow
import events.CallbackResult
import payments.RidesWithFailedPayments
import billing.request.RideRequest
import app.ride.booking.IxviLinCleaner
import app.ride.booking.BookingModels
import app.ride.booking.BookingsProvider
import app.ride.booking.BookingsStreamAction
import app.time.TimeProvider
import androidx.lifecycle.viewModelScope
import ixvilin.BookingMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.dormeria.lib.api.v1.models.ApiRideFilterType as RideFilter
import result.ResultWrapper

/**
 * Holds one bookings state plus three one-shot streams: rebook requests, ride ids and messages.
 */
class BookingsViewModel(
    private val ridesWithFailedPaymentsAction: RidesWithFailedPayments,
    private val initialBookingsAction: BookingsStreamAction,
    private val loadMoreIxviLinAction: BookingsProvider,
    private val createBookingRequestAction: BookingModels,
    private val clearIxviLinAction: IxviLinCleaner,
    private val rideBookingItemFormatter: BookingMapper,
    private val timeProvider: TimeProvider,
    hasPaymentsFailed: Boolean,
) : SettingsViewModel() {

    /**
     * Single source of truth that every action reads and writes; uiState is derived from it.
     */
    private val bookingsState =
        namedStateFlow(State.initialState(hasPaymentsFailed), viewModelScope, "Bookings")
    /**
     * Receives load failures and the ongoing-ride notice, and is exposed through messages().
     */
    private val pendingActions = CallbackResult.create<TextResource>()
    private val pendingActionsFlow = pendingActions.asFlow()
    /**
     * Has no replay or buffer, so an emitted request reaches only collectors subscribed at that
     * moment.
     */
    private val bookingEvents = MutableSharedFlow<RideRequest>()
    private val bookingEventsFlow: Flow<RideRequest> = bookingEvents
    /**
     * Same delivery rule as bookingEvents: ride ids emitted with no subscriber are not kept.
     */
    private val rideEvents = MutableSharedFlow<String>()
    private val rideEventsFlow: Flow<String> = rideEvents
    /**
     * Eager sharing keeps the mapping running from construction on, and the seed is computed
     * synchronously, so getState has a formatted value before the first emission.
     */
    private val uiState: StateFlow<ViewState> =
        bookingsState.map { SubscriptionsKt.mapPages(it, rideBookingItemFormatter) }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                SubscriptionsKt.mapPages(bookingsState.value, rideBookingItemFormatter)
            )

    init {
        viewModelScope.launch {
            // Both filters load as child coroutines, concurrently with the collection below.
            launch { applyBookingFilter(RideFilter.ACTIVE) }
            launch { applyBookingFilter(RideFilter.PAST) }
            // A Failure only emits its message and leaves the state unchanged; a Success merges
            // into the tabs.
            initialBookingsAction.invoke().collect { result ->
                when (result) {
                    is ResultWrapper.Failure -> pendingActions.emit(
                        result.error.message
                    )

                    is ResultWrapper.Success -> {
                        val value = result.value
                        // Fetched once per success outside update, so a retried update lambda does
                        // not call it again; only its emptiness is checked.
                        val failed = ridesWithFailedPaymentsAction.invoke()
                        bookingsState.update { current ->
                            val tabs = current.tabs
                                .map { tab ->
                                    when (tab) {
                                        is RideTab.Active -> tab.copy(
                                            rides = value.rides,
                                            rideSeries = value.rideSeries
                                        )
                                        is RideTab.Past -> tab.copy(rides = value.pastRides)
                                        is RideTab.FailedPayments -> tab
                                    }
                                }
                                .toMutableSet()
                            // Add the failed-payments tab once there are rides with failed payments.
                            if (!SubscriptionsKt.hasFailedPayments(tabs) && failed.isNotEmpty()) {
                                // The new tab starts unselected. In this class,
                                // closeFailedPayments is the only place that removes it.
                                tabs.add(RideTab.FailedPayments(false))
                            }
                            // This flag is what openRide checks before letting a ride be opened.
                            current.copy(
                                hasOngoingRide = value.hasOngoingRide,
                                tabs = tabs
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a tab whose kind matches the filter changes, e.g. a Past tab with ACTIVE is returned as
     * is; FailedPayments is never flagged.
     */
    private fun RideTab.setLoading(filter: RideFilter, loading: Boolean): RideTab = when {
        this is RideTab.Active && filter == RideFilter.ACTIVE -> copy(isLoading = loading)
        this is RideTab.Past && filter == RideFilter.PAST -> copy(isLoading = loading)
        else -> this
    }

    /**
     * Marks the matching tab as loading, waits for getBookings, reports a failure as a message,
     * then clears the flag whatever the outcome. A successful result is not written to state here.
     */
    private suspend fun applyBookingFilter(filter: RideFilter) {
        val state = bookingsState.value
        bookingsState.value = state.copy(
            tabs = state.tabs.map { it.setLoading(filter, true) }.toSet()
        )
        when (val result = loadMoreIxviLinAction.getBookings(filter)) {
            is ResultWrapper.Failure -> pendingActions.emit(result.error.message)
            is ResultWrapper.Success -> Unit
        }
        // Uses update on the latest state so that tab changes made during the request, such as a
        // selection, are kept.
        bookingsState.update { current ->
            current.copy(
                tabs = current.tabs.map { it.setLoading(filter, false) }.toSet()
            )
        }
    }

    override fun loadMore() {
        viewModelScope.launch {
            val selectedTab = bookingsState.value.selectedTab
            when {
                // Prevents overlapping loads of the same tab; the failed-payments tab has no
                // filter to load.
                selectedTab.isLoading || selectedTab is RideTab.FailedPayments -> Unit
                else -> {
                    // A tab with no status mapping ends the coroutine without touching loading
                    // flags.
                    val filter = SubscriptionsKt.statusOf(selectedTab) ?: return@launch
                    applyBookingFilter(filter)
                }
            }
        }
    }

    override fun openRide(rideId: String) {
        viewModelScope.launch {
            // While a ride is ongoing, opening any ride is replaced by a message.
            if (bookingsState.value.hasOngoingRide) {
                pendingActions.emit(
                    TextResource.of(StringIds.ongoing_ride_message)
                )
            } else {
                rideEvents.emit(rideId)
            }
        }
    }

    /**
     * Runs on the caller's thread, so the clear has finished by the time loadMore launches. A tab
     * that is already loading gets cleared without being reloaded.
     */
    override fun refresh() {
        val filter = SubscriptionsKt.statusOf(bookingsState.value.selectedTab)
        // The clear runs before loadMore starts its reload. The filter may be null here.
        clearIxviLinAction.invoke(filter)
        loadMore()
    }

    /**
     * Every tab whose pageIndex equals index becomes selected and all others unselected. This can
     * leave several tabs selected, or none.
     */
    override fun selectTab(index: Int) {
        // The selection is replaced in one assignment, with no loading or network step.
        val current = bookingsState.value
        bookingsState.value = current.copy(
            tabs = current.tabs.map { tab ->
                when (tab) {
                    is RideTab.Active -> tab.copy(selected = tab.pageIndex == index)
                    is RideTab.FailedPayments -> tab.copy(selected = tab.pageIndex == index)
                    is RideTab.Past -> tab.copy(selected = tab.pageIndex == index)
                }
            }.toSet()
        )
    }

    override fun getState(): StateFlow<ViewState> = uiState

    /**
     * Both legs are left unscheduled, so the request copies the ride's route and product only.
     */
    override fun rebook(rideId: String) {
        viewModelScope.launch {
            // An unknown id throws inside the launched coroutine and no request is emitted.
            val ride = bookingsState.value.rides.find { it.rideId == rideId }
                ?: error("Ride not found")
            val booking = createBookingRequestAction.invoke(
                origin = ride.origin,
                destination = ride.destination,
                product = ride.product,
                scheduleOrigin = null,
                scheduleDestination = null
            )
            bookingEvents.emit(booking)
        }
    }

    /**
     * Each leg is shifted one week from its own original time, not from now.
     */
    override fun rebookNextWeek(rideId: String) {
        viewModelScope.launch {
            val ride = bookingsState.value.rides.find { it.rideId == rideId }
                ?: error("Ride not found")
            // E.g. a ride from A to B becomes a request from A to B one week after each original
            // time.
            val booking = createBookingRequestAction.invoke(
                origin = ride.origin,
                destination = ride.destination,
                product = ride.product,
                scheduleOrigin = SubscriptionsKt.plusOneWeek(ride.origin.time),
                scheduleDestination = SubscriptionsKt.plusOneWeek(ride.destination.time)
            )
            bookingEvents.emit(booking)
        }
    }

    /**
     * The legs are swapped to book the trip back, for example A→B becomes B→A, and neither leg is
     * scheduled.
     */
    override fun rebookReturn(rideId: String) {
        viewModelScope.launch {
            val ride = bookingsState.value.rides.find { it.rideId == rideId }
                ?: error("Ride not found")
            val booking = createBookingRequestAction.invoke(
                origin = ride.destination,
                destination = ride.origin,
                product = ride.product,
                scheduleOrigin = null,
                scheduleDestination = null
            )
            bookingEvents.emit(booking)
        }
    }

    /**
     * Both legs are scheduled for the next day at the same clock time in the product's zone.
     */
    override fun rebookTomorrow(rideId: String) {
        // timeProvider is passed so the next-day calculation uses the same clock as the rest of
        // the class.
        viewModelScope.launch {
            val ride = bookingsState.value.rides.find { it.rideId == rideId }
                ?: error("Ride not found")
            val booking = createBookingRequestAction.invoke(
                origin = ride.origin,
                destination = ride.destination,
                product = ride.product,
                scheduleOrigin = SubscriptionsKt.nextDayAtSameTime(
                    ride.origin.time,
                    ride.product.timeZone,
                    timeProvider
                ),
                scheduleDestination = SubscriptionsKt.nextDayAtSameTime(
                    ride.destination.time,
                    ride.product.timeZone,
                    timeProvider
                )
            )
            bookingEvents.emit(booking)
        }
    }

    /**
     * The three streams below are exposed as read-only Flow views of the private shared flows.
     */
    override fun rebookRequests(): Flow<RideRequest> = bookingEventsFlow

    override fun ridesToOpen(): Flow<String> = rideEventsFlow

    override fun messages(): Flow<TextResource> = pendingActionsFlow

    /**
     * Removes the failed-payments tab, selects Active and deselects Past, so Active becomes the
     * shown tab whichever tab was selected before.
     */
    override fun closeFailedPayments() {
        viewModelScope.launch {
            val current = bookingsState.value
            bookingsState.value = current.copy(
                tabs = current.tabs.mapNotNull { tab ->
                    when (tab) {
                        is RideTab.FailedPayments -> null
                        is RideTab.Active -> tab.copy(selected = true)
                        is RideTab.Past -> tab.copy(selected = false)
                    }
                }.toSet()
            )
        }
    }
}
