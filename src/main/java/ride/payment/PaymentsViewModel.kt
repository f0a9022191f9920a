/*
 * Holds the failed-payments screen's state in one StateFlow and sends one-shot output through two
 * unlimited channels: user messages and the Success event. load runs at construction and after
 * each Stripe result or failed payment; it fetches page 1 of the failed-payment bookings and then
 * the payment methods. pay submits one request per ride in list order and stops at the first
 * failure. Only a full run clears the rides and sends Success.
 */
package ride.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.messageOf
import app.ride.booking.GetBookingsForPageAction
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.RidePayment
import ixvilin.RideBooking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import payment.FareRequest
import paymentactions.FormatMoneyAction
import paymentmappers.PaymentMethodMapper
import pricing.PaymentMethod
import stripe.payment.StripeResultHandler
import text.TextResource

/**
 * The rides whose payment failed and the user's payment methods; paying charges the chosen method
 * for all of them at once.
 */
internal class PaymentsViewModel(
    private val getBookingsForPage: GetBookingsForPageAction,
    private val iokiService: IokiService,
    private val formatMoneyAction: FormatMoneyAction,
    private val stripeResultHandler: StripeResultHandler,
) : ViewModel() {

    data class State(
        val rides: List<RideBooking> = emptyList(),
        val paymentMethods: List<PaymentMethod> = emptyList(),
        val selected: PaymentMethod? = null,
        val isLoading: Boolean = true,
    ) {
        /** What is owed for all the rides, in the smallest unit of their currency. */
        val paymentAmount: Int
            get() = rides.sumOf {
                // Fare and PersonCredit count their amount, and any other payment counts 0. For
                // example, a Fare of 450, a PersonCredit of 200 and one ride with another payment
                // sum to 650.
                when (val payment = it.payment) {
                    is RidePayment.Fare -> payment.amount
                    is RidePayment.PersonCredit -> payment.amount
                    else -> 0
                }
            }

        /**
         * Taken from the first ride whose Fare or PersonCredit has a currency. It is null when
         * none does, and amountText then gives empty text.
         */
        val currency: String?
            get() = rides.firstNotNullOfOrNull { (it.payment as? RidePayment.Fare)?.currency ?: (it.payment as? RidePayment.PersonCredit)?.currency }
    }

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState

    /**
     * send never suspends on an UNLIMITED channel, and receiveAsFlow gives each value to one
     * collector only, so each value is consumed once and not replayed.
     */
    private val results = Channel<PaymentEvent>(Channel.UNLIMITED)
    /** Success once everything is paid. */
    val events: Flow<PaymentEvent> = results.receiveAsFlow()

    private val errors = Channel<TextResource>(Channel.UNLIMITED)
    val messages: Flow<TextResource> = errors.receiveAsFlow()

    init {
        load()
    }

    fun amountText(state: State): TextResource =
        state.currency?.let { formatMoneyAction.format(FareRequest(state.paymentAmount, it), false) } ?: TextResource.of("")

    fun onEvent(event: PaymentEvent) {
        when (event) {
            is PaymentEvent.PayClicked -> {
                val current = mutableState.value
                pay(Pay(event.fragment, current.paymentAmount, current.rides.map { it.rideId }, event.paymentMethod))
            }
            is PaymentEvent.RideClicked -> Unit
            // A payment's next action (such as 3-D Secure) returned: a payment that Stripe did not
            // complete says so, and the rides are loaded again.
            is PaymentEvent.StripeResult -> viewModelScope.launch {
                // Only Outcome.Failed yields a message and any other outcome is silent; the reload
                // follows in both cases.
                if (stripeResultHandler.handleActionResult(event.requestCode, event.data) == StripeResultHandler.Outcome.Failed) {
                    errors.send(TextResource.of(R.string.payments_failed))
                }
                load()
            }
            is Success -> Unit
        }
    }

    fun select(paymentMethod: PaymentMethod) {
        mutableState.update { it.copy(selected = paymentMethod) }
    }

    private fun load() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }
            val rides = when (val result = getBookingsForPage(1, ApiRideFilterType.FAILED_PAYMENTS)) {
                is GetBookingsForPageAction.Result.Success -> result.bookings
                is GetBookingsForPageAction.Result.Failure -> {
                    errors.send(result.userMessage ?: TextResource.of(R.string.payments_load_failed))
                    // A failed bookings load still goes on to fetch the methods and leaves rides
                    // empty, which keeps the pay button disabled.
                    emptyList()
                }
            }
            val methods = (iokiService.fetchPaymentMethods() as? ApiResult.Success)?.data.orEmpty()
                .map(PaymentMethodMapper::toPaymentMethod)
            mutableState.update {
                // An earlier choice is kept across reloads, even if that method is no longer
                // listed. Otherwise the first method is preselected, or none when the list is
                // empty.
                it.copy(rides = rides, paymentMethods = methods, selected = it.selected ?: methods.firstOrNull(), isLoading = false)
            }
        }
    }

    private fun pay(pay: Pay) {
        viewModelScope.launch {
            // Kept so that Success can report the amount text and the rides as they were before
            // the list is cleared.
            val paidBefore = mutableState.value
            mutableState.update { it.copy(isLoading = true) }
            for (rideId in pay.rideIds) {
                val result = iokiService.submitFailedPayment(ApiFailedPaymentRequest(rideId, pay.paymentMethod.id))
                // The loop ends at the first non-success. An Api failure's text comes from
                // messageOf, with the generic text as fallback. load then runs again, which also
                // clears isLoading.
                if (result !is ApiResult.Success) {
                    errors.send((result as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.payments_failed))
                    load()
                    return@launch
                }
            }
            mutableState.update { it.copy(rides = emptyList(), isLoading = false) }
            results.send(Success(pay.paymentAmount, amountText(paidBefore), paidBefore.rides))
        }
    }
}
