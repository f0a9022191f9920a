/*
 * Keeps two copies of a new ride's passenger list in one state flow: the edited list and the list
 * that the ride inquiry last reported valid. Adding, updating and removing passengers change only
 * the edited list. onAttachHost sends that list for validation and, on a valid answer, copies the
 * sent list into the verified one. The state drives the passenger items, the confirm button and
 * the progress indicator. One untyped relay carries navigation, dialog, confirmation and discard
 * events, which each output stream picks out by type.
 */
package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.events.EventQueue
import app.navigation.RideAction
import app.resources.ResourceIds
import app.ride.ReferralPrompt
import app.ride.RideInquiry
import app.ride.ValidationRequest
import app.ride.ValidationResult
import app.ride.passenger.PassengerClick
import app.ride.passenger.PassengerOptionsViewModel
import app.ride.passenger.RideRequest
import app.ride.passenger.toPassengerItems
import app.util.toOptional
import com.jakewharton.rxrelay3.PublishRelay
import domain.Passenger
import events.ConsumableEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import referral.SetReferralPromptShownAction
import stateflow.namedStateFlow
import result.ResultWrapper
import text.TextResource

class NewRidePassengerOptionsViewModel(
    private val information: RideRequest.NewRide,
    private val shouldShowReferralPromptAction: ReferralPrompt,
    private val setReferralPromptShownAction: SetReferralPromptShownAction,
    private val inquireRidePassengersValidityAction: RideInquiry
) : PassengerOptionsViewModel() {
    /**
     * Shared by all one-shot outputs below, each filtering with ofType, so every new event kind
     * needs its own type and its own filter.
     */
    private val events = PublishRelay.create<Any>()
    /**
     * Queues message texts from validation results and from inquiry failures for snackbarMessages.
     */
    private val passengerRelay: EventQueue<TextResource> = EventQueue()
    /**
     * Both lists start from the same initial passengers, so confirmEnabled starts false until the
     * first edit.
     */
    private val state: MutableStateFlow<State> = namedStateFlow(State(
        verifiedPassengers = information.initialPassengers,
        unverifiedPassengers = information.initialPassengers,
        loading = false
    ), viewModelScope, "NewRidePassengerOptions")
    /**
     * Built from the edited list only; distinctUntilChanged drops emissions when only loading or
     * the verified list changed.
     */
    override val passengers = state
        .map { it.unverifiedPassengers.toPassengerItems() }
        .distinctUntilChanged().asObservable()

    // Confirming is possible once the passengers changed and no validation is running
    override val confirmEnabled = state
        .map { !it.loading && it.unverifiedPassengers != it.verifiedPassengers }
        .distinctUntilChanged().asObservable()

    override val selectionRequests = events
            .ofType(ResponseHandler::class.java)
            .map(ResponseHandler::action)
    /**
     * Each message is wrapped so that it is consumed once.
     */
    override val snackbarMessages = passengerRelay.observe().map(::ConsumableEvent)
    override val popToRootRequests = Observable.never<Any>()
    override val closeRequests = Observable.never<Any>()
    override val dialogTexts = events
            .ofType(ReferralShownEvent::class.java)
            .map { TextResource.of(ResourceIds.referralPrompt) }
    override val confirmTitle = Observable.just(TextResource.of(ResourceIds.initialOptions).toOptional())
    override val progressVisible = state
            .map { it.loading }
            .distinctUntilChanged().asObservable()

    /**
     * Fed by verifyPassengers and by confirmPassengers when no edits are pending.
     */
    override val confirmedPassengers = events
            .ofType(CallbackEvent::class.java)
            .map(CallbackEvent::passengers)
    override val discardRequests = events
            .ofType(CallbackResult::class.java)
            .map { Unit }

    /**
     * Setting loading first disables confirming and shows progress for the whole inquiry; the list
     * is read after that update and then used for both the request and the Valid branch.
     */
    override fun onAttachHost(hostFragment: Fragment) {
        state.update { it.copy(loading = true) }
        val sent = state.value.unverifiedPassengers
        viewModelScope.launch {
            val result = inquireRidePassengersValidityAction.inquireRide(ValidationRequest(
                information.productId,
                sent,
                information.origin,
                information.destination,
                information.bookingTime
            ))

            // On Messages each text is queued and the verified list is left unchanged, so edited
            // lists that still differ stay confirmable once loading clears.
            when (result) {
                is ResultWrapper.Success -> when (val validation = result.value) {
                    is ValidationResult.Messages -> validation.messages.forEach(
                            passengerRelay::accept
                    )
                    // Copies the list that was sent for validation, not edits made while it ran.
                    ValidationResult.Valid -> state.update { current ->
                        current.copy(verifiedPassengers = sent)
                    }.also { verifyPassengers() }
                }
                is ResultWrapper.Failure -> passengerRelay.accept(result.error.message)
            }
            // Runs after every result branch, so progress hides and confirming unlocks whether the
            // answer was valid, rejected or a failure.
            state.update { it.copy(loading = false) }
        }
    }

    override fun addPassenger(passenger: Passenger) {
        state.update { current ->
            current.copy(
                    unverifiedPassengers = current.unverifiedPassengers + passenger
            )
        }
        // The count is read after the add, so with two passengers already listed the prompt check
        // receives 3.
        viewModelScope.launch {
            val passengerCount = state.value.unverifiedPassengers.size
            val showReferral = shouldShowReferralPromptAction.shouldShowReferralPrompt(passengerCount)
            // The dialog event is emitted before the prompt is recorded as shown.
            if (showReferral) {
                events.accept(ReferralShownEvent)
                setReferralPromptShownAction()
            }
        }
    }

    /**
     * An index outside the list matches no position and leaves the list unchanged.
     */
    override fun updatePassenger(index: Int, modifiedPassenger: Passenger) {
        state.update { current ->
            current.copy(
                    unverifiedPassengers = current.unverifiedPassengers.mapIndexed { position, item ->
                        if (position == index) modifiedPassenger else item
                    }
            )
        }
    }

    override fun openAddPassenger() {
        events.accept(ResponseHandler(
            action = RideAction.Constraints(information.constraints)
        ))
    }

    /**
     * Emits the verified list, which can differ from the edited one.
     */
    override fun verifyPassengers() {
        events.accept(CallbackEvent(passengers = state.value.verifiedPassengers))
    }

    /**
     * Remove with an out-of-range index changes nothing, but Select reads the list directly and
     * throws on such an index.
     */
    override fun handleClick(clickEvent: PassengerClick) {
        when (clickEvent) {
            is PassengerClick.Remove -> state.update { current ->
                current.copy(
                        unverifiedPassengers = current.unverifiedPassengers.filterIndexed { position, _ ->
                            position != clickEvent.index
                        }
                )
            }
            is PassengerClick.Select -> events.accept(ResponseHandler(RideAction.Passenger(
                constraints = information.constraints,
                passenger = state.value.unverifiedPassengers[clickEvent.index],
                index = clickEvent.index
            )))
        }
    }

    override fun confirmPassengers() {
        val currentState = state.value
        // With unvalidated edits the screen is dismissed through discardRequests; otherwise the
        // verified list goes out through confirmedPassengers.
        when {
            currentState.unverifiedPassengers != currentState.verifiedPassengers -> {
                events.accept(CallbackResult)
            }
            else -> {
                events.accept(CallbackEvent(
                    passengers = currentState.verifiedPassengers
                ))
            }
        }
    }

    /**
     * verifiedPassengers changes only on a Valid inquiry result; unverifiedPassengers changes on
     * every add, update and remove.
     */
    data class State(
            val verifiedPassengers: List<Passenger>,
            val unverifiedPassengers: List<Passenger>,
            val loading: Boolean
    )
}
