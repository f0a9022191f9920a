/*
 * Renders PaymentsViewModel's state for the failed-payments tab in Compose and routes taps back to
 * it. The view model is created lazily from app-wide singletons. The composition collects its
 * state along with two one-shot flows: messages become snackbars, and a Success event becomes an
 * empty fragment result for the parent. Taps go through onEvent, which opens a tapped ride itself
 * and forwards every other event, while an activity result re-enters the view model as a
 * StripeResult event. The ride list, the method list and the pay button all read one state
 * snapshot per recomposition, so they change together.
 */
package ride.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import address.AddressProvider
import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import app.navigation.rememberActivityNavigator
import app.ride.booking.BookingsResponseMapper
import app.ride.booking.GetBookingsForPageActionImpl
import app.time.TimeComponents
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.navigator.destination.OpenRideEvent
import payment.PaymentComponent
import rides.RidesComponent
import text.ui.resolve
import theme.AppTheme

/**
 * The failed-payments tab: the rides whose payment failed, a choice of payment method and the
 * button that pays them all. Once paid, it reports the result under "requestKey" to its parent.
 */
class PaymentsFragment : Fragment() {

    /**
     * viewModels keeps the model in the fragment's ViewModelStore, so this initializer runs only
     * when the store holds none, not on every recreation. The singletons it reads must be set
     * before the property is first read.
     */
    private val viewModel: PaymentsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val service = ApiServiceProvider.instance.service
                PaymentsViewModel(
                    GetBookingsForPageActionImpl(
                        service,
                        BootstrapProvider.instance.repository,
                        RidesComponent.instance.getCurrentRideAction(),
                        BookingsResponseMapper(),
                    ),
                    service,
                    PaymentComponent.instance.getFormatMoneyAction(),
                    PaymentComponent.instance.stripeResultHandler(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built once per onCreateView, outside composition, and captured by the content lambda, so
        // recompositions reuse it.
        val formatter = DefaultRideItemsFormatter(
            requireContext(),
            TimeComponents.instance.timeFormatter,
            AddressProvider.instance.formatter,
            PaymentComponent.instance.getFormatPaymentMethodAction(),
            PaymentComponent.instance.getFormatMoneyAction(),
        )
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // collectAsStateWithLifecycle collects only while the lifecycle is at least
                    // STARTED, so after a stop the latest state shows on return.
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    val snackbarHostState = remember { SnackbarHostState() }
                    val context = LocalContext.current
                    // LaunchedEffect(Unit) starts once when this content enters composition.
                    // showSnackbar suspends until the snackbar is gone, so queued messages show
                    // one at a time, and messages sent while nothing collects wait in the
                    // unlimited channel.
                    LaunchedEffect(Unit) {
                        viewModel.messages.collect { snackbarHostState.showSnackbar(it.resolve(context)) }
                    }
                    LaunchedEffect(Unit) {
                        // Only Success is acted on, and the bundle is empty, so the parent learns
                        // that paying finished but not what was paid.
                        viewModel.events.collect { if (it is Success) parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf()) }
                    }
                    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                        state.rides.forEach { ride ->
                            Column(
                                Modifier.fillMaxWidth()
                                    .clickable { onEvent(PaymentEvent.RideClicked(ride.rideId)) }
                                    .padding(vertical = 8.dp)
                            ) {
                                Text(formatter.formatRideTime(ride).resolve())
                                // Only the PAST filter's lines are shown: null lines are dropped
                                // and the rest are shown through toString.
                                formatter.formatItems(ride, ApiRideFilterType.PAST).filterNotNull().forEach { Text(it.toString()) }
                            }
                            Divider()
                        }
                        if (state.paymentMethods.isEmpty() && !state.isLoading) {
                            Text(stringResource(R.string.payments_no_method), Modifier.padding(vertical = 8.dp))
                        }
                        state.paymentMethods.forEach { method ->
                            Row(
                                Modifier.fillMaxWidth().clickable { viewModel.select(method) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The radio is on when the method equals state.selected, so
                                // PaymentMethod's equality decides which row reads as chosen.
                                RadioButton(selected = method == state.selected, onClick = { viewModel.select(method) })
                                Text(PaymentComponent.instance.getFormatPaymentMethodAction().format(method))
                            }
                        }
                        // Enabled only when nothing is loading, a method is chosen and at least
                        // one ride is listed. pay sets isLoading at once, so the button is off
                        // while a payment runs, and the let repeats the selected check at tap
                        // time.
                        Button(
                            onClick = { state.selected?.let { onEvent(PaymentEvent.PayClicked(this@PaymentsFragment, it)) } },
                            enabled = !state.isLoading && state.selected != null && state.rides.isNotEmpty(),
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        ) {
                            Text(stringResource(R.string.payments_pay, viewModel.amountText(state).resolve()))
                        }
                    }
                    SnackbarHost(snackbarHostState)
                }
            }
        }
    }

    /**
     * RideClicked is turned into an OpenRideEvent for the ride and never reaches the view model,
     * whose own RideClicked branch does nothing.
     */
    private fun onEvent(event: PaymentEvent) {
        if (event is PaymentEvent.RideClicked) {
            rememberActivityNavigator().navigate(OpenRideEvent(event.rideId, true))
        } else {
            viewModel.onEvent(event)
        }
    }

    /** A payment's next action (such as 3-D Secure) that this screen started returns here. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not passed on. The view model's handler judges the outcome from
        // requestCode and data alone, and reloads afterwards either way.
        viewModel.onEvent(PaymentEvent.StripeResult(requestCode, data))
    }

    private companion object {
        /** The key the bookings screen listens to for a finished payment. */
        const val REQUEST_KEY = "requestKey"
    }
}
