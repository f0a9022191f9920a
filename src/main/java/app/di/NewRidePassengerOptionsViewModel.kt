package app.di

import Ei.i_2
import Lh.o_2
import androidx.fragment.app.q_2
import androidx.lifecycle.viewModelScope
import app.events.EventQueue
import app.model.Booking
import app.navigation.RideAction
import app.referral.SetReferralPromptShownAction
import app.resources.ResourceIds
import app.result.ResultWrapper
import app.ride.ReferralPrompt
import app.ride.RideInquiry
import app.ride.ValidationRequest
import app.ride.ValidationResult
import app.ride.passenger.PassengerClick
import app.ride.passenger.PassengerOptionsViewModel
import app.ride.passenger.RideRequest
import app.ride.passenger.toPassengerItems
import app.state.createStateFlow
import app.text.TextResource
import app.util.asOptional
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mi.b_2

class NewRidePassengerOptionsViewModel(
    private val information: RideRequest.NewRide,
    private val shouldShowReferralPromptAction: ReferralPrompt,
    private val setReferralPromptShownAction: SetReferralPromptShownAction,
    private val inquireRidePassengersValidityAction: RideInquiry
) : PassengerOptionsViewModel() {
    private val events = b_2.D0<Any>()
    private val passengerRelay: EventQueue = EventQueue.create()
    /**
     * Both lists start as the request's passengers, so confirming stays disabled until the user
     * edits the list.
     */
    private val state: MutableStateFlow<State> = createStateFlow(State(
        verifiedPassengers = information.passengers,
        unverifiedPassengers = information.passengers,
        loading = false
    ), viewModelScope, "NewRidePassengerOptions")
    /**
     * distinctUntilChanged stops a change to loading or the verified list alone from re-emitting
     * the same items.
     */
    override val passengers = i_2.e(state
        .map { toPassengerItems(it.unverifiedPassengers) }
        .distinctUntilChanged(), null, 1, null)

    // Confirming is possible once the passengers changed and no validation is running
    override val confirmEnabled = i_2.e(state
        .map { !it.loading && it.unverifiedPassengers != it.verifiedPassengers }
        .distinctUntilChanged(), null, 1, null)

    override val verifiedOptions = events
            .a0(ResponseHandler::class.java)
            .U(ResponseHandler::action)
    override val loadState = passengerRelay.observe()
    override val noLoadingEvents = o_2.X<Any?>()
    override val noEvents = o_2.X<Any?>()
    override val displayFlow = events
            .a0(ReferralShownEvent::class.java)
            .U { Unit }
    override val initialOptions = o_2.T(TextResource.from(ResourceIds.initialOptions).asOptional())
    override val loadingFlow = i_2.e(state
            .map { it.loading }
            .distinctUntilChanged(), null, 1, null)

    override val passengerValidity = events
            .a0(CallbackEvent::class.java)
            .U(CallbackEvent::passengers)
    override val dismissFlow = events
            .a0(CallbackResult::class.java)
            .U { Unit }

    override fun onAttachHost(hostFragment: q_2) {
        // Set before the launch so confirming is disabled for the whole validation.
        state.update { it.copy(loading = true) }
        viewModelScope.launch {
            val result = inquireRidePassengersValidityAction.validate(ValidationRequest(
                information.productId,
                state.value.unverifiedPassengers,
                information.origin,
                information.destination,
                information.bookingTime
            ))

            // Messages and failures are only reported through the relay; they leave the verified
            // list unchanged.
            when (result) {
                is ResultWrapper.Success -> when (val validation = result.value) {
                    is ValidationResult.Messages -> validation.messages.forEach(
                            passengerRelay::accept
                    )
                    // Copies the unverified list held at this moment, not the snapshot that was
                    // sent for validation.
                    ValidationResult.Valid -> state.update { current ->
                        current.copy(verifiedPassengers = current.unverifiedPassengers)
                    }
                }
                is ResultWrapper.Failure -> passengerRelay.accept(result.error.message)
            }
            // Runs after every branch, so loading is always cleared once a result arrives.
            state.update { it.copy(loading = false) }
        }
    }

    override fun addPassenger(passenger: Booking) {
        state.update { current ->
            current.copy(
                    unverifiedPassengers = current.unverifiedPassengers + passenger
            )
        }
        viewModelScope.launch {
            val passengerCount = state.value.unverifiedPassengers.size
            // The count includes the passenger just appended, e.g. 2 existing plus 1 gives 3.
            val showReferral = shouldShowReferralPromptAction.shouldShow(passengerCount)
            if (showReferral) {
                events.g(ReferralShownEvent)
                setReferralPromptShownAction()
            }
        }
    }

    /**
     * An index outside the list matches no position, so the list stays unchanged.
     */
    override fun updatePassenger(index: Int, modifiedPassenger: Booking) {
        state.update { current ->
            current.copy(
                    unverifiedPassengers = current.unverifiedPassengers.mapIndexed { position, item ->
                        if (position == index) modifiedPassenger else item
                    }
            )
        }
    }

    override fun openAddPassenger() {
        events.g(ResponseHandler(
            action = RideAction.Constraints(information.constraints)
        ))
    }

    override fun verifyPassengers() {
        // Emits the last validated list, not pending edits.
        events.g(CallbackEvent(passengers = state.value.verifiedPassengers))
    }

    /**
     * Remove ignores an out-of-range index, while Select indexes the list directly and throws for
     * one.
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
            is PassengerClick.Select -> events.g(ResponseHandler(RideAction.Passenger(
                constraints = information.constraints,
                passenger = state.value.unverifiedPassengers[clickEvent.index],
                index = clickEvent.index
            )))
        }
    }

    override fun confirmPassengers() {
        val currentState = state.value
        // With unvalidated edits the screen is dismissed through dismissFlow; otherwise the
        // verified list goes out through passengerValidity.
        when {
            currentState.unverifiedPassengers != currentState.verifiedPassengers -> {
                events.g(CallbackResult)
            }
            else -> {
                events.g(CallbackEvent(
                    passengers = currentState.verifiedPassengers
                ))
            }
        }
    }

    /**
     * verifiedPassengers is the last list accepted by validation; unverifiedPassengers holds the
     * user's edits.
     */
    data class State(
            val verifiedPassengers: List<Booking>,
            val unverifiedPassengers: List<Booking>,
            val loading: Boolean
    )
}
