/*
 * Keeps the booked ride's passenger list and an edited copy in one state flow, and feeds the
 * passenger screen from it: the list, the progress, the confirm title and whether confirming is
 * possible are all mapped from that state into Rx observables. One-off events go through a single
 * relay and are split by type into navigation, close, discard, dialog and purchase streams. Every
 * edit goes through changePassengers, which drops the old fare and asks for a new one;
 * onAttachHost then buys the edited list and reports the ride's new passengers.
 */
package app.products

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.events.EventQueue
import app.navigation.RideAction
import app.resources.ResourceIds
import app.ride.FareCalculator
import app.ride.NewFare
import app.ride.ReferralPrompt
import app.ride.RideBooking
import app.ride.passenger.PassengerClick
import app.ride.passenger.PassengerOptionsViewModel
import app.ride.passenger.toPassengerItems
import app.util.toOptional
import bootstrap.CallbackSource
import com.dormeria.R
import com.jakewharton.rxrelay3.PublishRelay
import domain.DomainResult
import domain.Passenger
import events.ConsumableEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.await
import paymentactions.FormatMoneyAction
import referral.SetReferralPromptShownAction
import stateflow.namedStateFlow
import result.ResultWrapper
import ride.PassengerSpec
import ride.RideConstraints
import ride.RideObserver
import text.TextResource

/**
 * The passenger options of a booked ride: its passengers load from the backend; each change is
 * priced (the new fare becomes the confirm item's title), and confirming buys the new list with the
 * ride's payment method. The caller gets the ride's passengers once they are bought.
 */
class RideFlow(
    private val bootstrapChecker: CallbackSource,
    private val rideId: String,
    private val constraints: RideConstraints,
    private val rideObserver: RideObserver,
    private val formatMoneyAction: FormatMoneyAction,
    private val fareCalculator: FareCalculator,
    private val rideBooking: RideBooking,
    private val referralPrompt: ReferralPrompt,
    private val setReferralPromptShownAction: SetReferralPromptShownAction,
) : PassengerOptionsViewModel() {
    /**
     * A PublishRelay replays nothing: events sent while no one subscribes are lost, and each
     * subscriber gets only later events.
     */
    private val events = PublishRelay.create<Any>()
    /**
     * Snackbar texts, posted on fare failures and purchase errors.
     */
    private val messages = EventQueue<TextResource>()
    /**
     * Starts in loading with no product and empty lists; the init block fills it in once the ride
     * is known.
     */
    private val state = namedStateFlow(State(null, emptyList(), emptyList(), null, loading = true), viewModelScope, "RidePassengerOptions")
    /**
     * The running fare request, kept so the next change can cancel it and a stale price never
     * lands.
     */
    private var fareJob: Job? = null

    init {
        viewModelScope.launch {
            // Only the first ride emission counts, so later ride updates never overwrite the
            // user's edits.
            val ride = rideObserver.observe(rideId).firstOrError().await()
            val booked = ride.passengers.map { Passenger.from(it, constraints) }
            // The edited list starts equal to the booked one, which keeps pricing off until
            // something changes.
            state.update { it.copy(productId = ride.productId, bookedPassengers = booked, passengers = booked, loading = false) }
        }
    }

    /**
     * Each stream maps the state and drops repeats, so the screen redraws only on real changes.
     */
    override val passengers = state
        .map { it.passengers.toPassengerItems() }
        .distinctUntilChanged().asObservable()

    // Confirming buys the priced list, so it waits for the new fare.
    override val confirmEnabled = state
        .map { !it.loading && it.newFare != null }
        .distinctUntilChanged().asObservable()

    /**
     * ofType splits the one relay into a stream per event class.
     */
    override val selectionRequests: Observable<RideAction> = events.ofType(RideAction::class.java)
    override val snackbarMessages = messages.observe().map(::ConsumableEvent)
    /**
     * This screen never asks to pop to the root.
     */
    override val popToRootRequests = Observable.never<Any>()
    override val closeRequests: Observable<Any> = events.ofType(Close::class.java).map<Any> { it }
    /**
     * Each ReferralShown becomes the referral prompt text.
     */
    override val dialogTexts = events
        .ofType(ReferralShown::class.java)
        .map { TextResource.of(ResourceIds.referralPrompt) }
    /**
     * There is no title while newFare is null, such as after a change and before the price
     * returns.
     */
    override val confirmTitle = state
        .map { current -> current.newFare?.let(::payText).toOptional() }
        .distinctUntilChanged().asObservable()
    override val progressVisible = state
        .map { it.loading }
        .distinctUntilChanged().asObservable()
    /**
     * Carries the passengers the backend returned after buying, not the edited list.
     */
    override val confirmedPassengers = events
        .ofType(Bought::class.java)
        .map(Bought::passengers)
    override val discardRequests = events
        .ofType(AskDiscard::class.java)
        .map { Unit }

    /** Buys the list; the provider's configuration must load first, as payments follow it. */
    override fun onAttachHost(hostFragment: Fragment) {
        // The snapshot is taken before the flag changes, so edits made while buying do not change
        // what is bought.
        val current = state.value
        state.update { it.copy(loading = true) }
        viewModelScope.launch {
            // If the configuration check fails, the generic error shows and nothing is bought.
            if (bootstrapChecker.check() is DomainResult.Failure) {
                messages.accept(TextResource.of(R.string.error_unknown))
            } else {
                val adults = current.passengers.count { it.product.type == PassengerSpec.Type.ADULT }
                // Infants count as children: two adults, one child and one infant give adults 2
                // and children 2; other types count in neither.
                val children = current.passengers.count { it.product.type == PassengerSpec.Type.CHILD || it.product.type == PassengerSpec.Type.INFANT }
                when (val result = rideBooking.purchaseRide(hostFragment, rideId, current.passengers, adults, children)) {
                    is RideBooking.RideBookingResult.Success ->
                        events.accept(Bought(result.ride.passengers.map { Passenger.from(it, constraints) }))
                    // Connectivity errors get their own text; other errors show the backend's
                    // message or the generic one.
                    RideBooking.RideBookingResult.ConnectivityError -> messages.accept(TextResource.of(R.string.error_network))
                    is RideBooking.RideBookingResult.GenericError -> messages.accept(result.message ?: TextResource.of(R.string.error_unknown))
                }
            }
            // Loading ends after every outcome; on success the Bought event has already been sent.
            state.update { it.copy(loading = false) }
        }
    }

    override fun openAddPassenger() {
        events.accept(RideAction.Constraints(constraints))
    }

    override fun addPassenger(passenger: Passenger) {
        changePassengers { it + passenger }
        viewModelScope.launch {
            // Reads the list after the update above, so the new passenger counts: two booked plus
            // one added asks about 3.
            if (referralPrompt.shouldShowReferralPrompt(state.value.passengers.size)) {
                events.accept(ReferralShown)
                setReferralPromptShownAction()
            }
        }
    }

    override fun updatePassenger(index: Int, modifiedPassenger: Passenger) {
        // An index outside the list matches no position and changes nothing.
        changePassengers { list -> list.mapIndexed { position, item -> if (position == index) modifiedPassenger else item } }
    }

    override fun handleClick(clickEvent: PassengerClick) {
        // Remove drops that position the same way; Select reads the passenger at it, so its index
        // must be inside the current list.
        when (clickEvent) {
            is PassengerClick.Remove -> changePassengers { list -> list.filterIndexed { position, _ -> position != clickEvent.index } }
            is PassengerClick.Select -> events.accept(
                RideAction.Passenger(constraints, state.value.passengers[clickEvent.index], clickEvent.index),
            )
        }
    }

    override fun confirmPassengers() {
        val current = state.value
        // Lists compare element by element in order, so the same passengers in a new order count
        // as a change and ask to discard.
        events.accept(if (current.passengers != current.bookedPassengers) AskDiscard else Close)
    }

    override fun verifyPassengers() {
        events.accept(Close)
    }

    /** Applies [change] and prices the new list; the booked list needs no price. */
    private fun changePassengers(change: (List<Passenger>) -> List<Passenger>) {
        // Every change clears newFare, so confirming turns off until the new price arrives.
        state.update { it.copy(passengers = change(it.passengers), newFare = null) }
        // A price asked for an older list is cancelled.
        fareJob?.cancel()
        val current = state.value
        // Before the ride loads there is no product, so nothing is priced.
        val productId = current.productId ?: return
        // Going back to the booked list means no new price, so confirming stays off, since
        // confirmEnabled needs newFare.
        if (current.passengers == current.bookedPassengers) return
        fareJob = viewModelScope.launch {
            // Prices the list captured at launch; a failure posts its message and leaves newFare
            // null.
            when (val result = fareCalculator.calculateNewFare(productId, current.passengers)) {
                is ResultWrapper.Success -> state.update { it.copy(newFare = result.value) }
                is ResultWrapper.Failure -> messages.accept(result.error.message)
            }
        }
    }

    /**
     * isEstimate goes to the formatter along with the price.
     */
    private fun payText(fare: NewFare): TextResource =
        TextResource.of(R.string.new_fare, formatMoneyAction.format(fare.newPrice, fare.isEstimate))

    /** productId is known once the ride has loaded; newFare is the price of [passengers] once asked. */
    data class State(
        val productId: String?,
        val bookedPassengers: List<Passenger>,
        val passengers: List<Passenger>,
        val newFare: NewFare?,
        val loading: Boolean,
    )

    /**
     * Private event types, sent through the same relay as RideAction.
     */
    private data object Close

    private data object AskDiscard

    private data object ReferralShown

    private data class Bought(val passengers: List<Passenger>)
}
