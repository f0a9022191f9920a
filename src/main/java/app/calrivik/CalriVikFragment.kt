/*
 * Hosts a Compose ticket shop for an optional ride, drawing the view model's state as nothing
 * while loading, as a config form or as the shop, and turning UI events into view model calls.
 * Date, time and location fields open pickers or a place search, and each result goes back to the
 * view model under the field's slug and type. Snackbar messages are collected while the
 * composition lives. When the view model emits a ticket id, the fragment posts it as a fragment
 * result and navigates up.
 */
package app.calrivik

import app.ticketing.CalriVikConfigContent
import config.TicketingActions
import savedstate.SavedStateDelegate
import ticketing.ProductValue.ZoneDateValue.FieldConstraint
import app.flow.collectEach
import app.location.Location
import navigation.NavigatorProvider
import app.lifecycle.FlowObserver
import commonres.ResourceIds
import screen.composeScreen
import com.dormeria.lib.navigator.destination.SearchDestination
import shop.TicketShopHandler
import shop.TicketShopContent
import app.composables.TopAppBar
import app.common.MapHost
import ui.defaultBirthdayMillis
import ui.showBirthdayPicker
import ui.showDatePicker
import ui.showFutureDatePicker
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CalriVikFragment : Fragment(), MapHost {

    /**
     * The factory below reads this lazily, so it must be set before viewModel is first touched;
     * newInstance sets it right after construction.
     */
    internal var rideIdArg: String? by SavedStateDelegate()
    private val viewModel: CalriVikViewModel by viewModels {
        CalriVikViewModelFactory(rideIdArg)
    }

    // The back press is always consumed; the view model decides how to leave the shop.
    override fun onBackPressed(): Boolean {
        viewModel.goBack()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = composeScreen(
        state = { viewModel.state.collectAsStateWithLifecycle() },
        componentContent = { state, snackbarHostState ->
            when (val viewState = state.value) {
                // The body stays empty while loading; the top bar shows progress through isLoading
                // instead.
                ViewState.Loading -> Unit
                is ViewState.Config -> {
                    CalriVikConfigContent(
                        state = viewState,
                        onClick = { event -> handleScreenEvent(event, viewModel) }
                    )
                }

                is ViewState.Shop -> {
                    // Shop events go through handleAction and config events through
                    // handleScreenEvent; both send every FieldEvent on to handleEffect, so fields
                    // act the same on either screen.
                    TicketShopContent(viewState) { event -> handleAction(event, viewModel) }
                }
            }

            val context = LocalContext.current

            LaunchedEffect(Unit) {
                // showSnackbar with Indefinite suspends until the snackbar is dismissed or its
                // action is tapped.
                viewModel.messageFlow.collectEach { message ->
                    snackbarHostState.showSnackbar(
                        message = message.resolve(context),
                        actionLabel = context.getString(ResourceIds.snackbar_action),
                        duration = SnackbarDuration.Indefinite
                    )
                }
            }
        },
        topAppBar = { state ->
            TopAppBar(
                title = stringResource(CalriVikStrings.title),
                onClickNavigation = { viewModel.goBack() },
                isLoading = state.value.isLoading,
            )
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onTicketIdResult takes a nullable id, and a null id still closes the screen, with an
        // empty result bundle.
        FlowObserver.observeNullable(
            this,
            viewModel.ticketIdFlow,
            ::onTicketIdResult
        )
    }

    /**
     * Submit asks the view model, seen here as TicketingActions, to refresh. Every other event is
     * a field event.
     */
    private fun handleScreenEvent(event: ScreenEvent, handler: TicketingActions) = when (event) {
        ScreenEvent.Submit -> handler.refresh()
        is FieldEvent -> handleEffect(event)
    }

    private fun handleEffect(event: FieldEvent) = when (event) {
        is FieldEvent.OnDateClicked -> {
            // Date pickers go on the parent fragment manager, while the time picker below uses
            // childFragmentManager.
            val fragmentManager = getParentFragmentManager()
            // The field's constraint picks the dialog. BIRTHDAY opens at the current value, or at
            // defaultBirthdayMillis when unset, while FUTURE and NONE get only the title. All
            // three callbacks end in the same setDate call.
            when (event.constraint) {
                FieldConstraint.BIRTHDAY -> fragmentManager.showBirthdayPicker(
                    event.title,
                    event.currentValue?.toEpochMilli() ?: defaultBirthdayMillis()
                ) {
                    onBirthdayPicked(event, it)
                }

                FieldConstraint.FUTURE -> fragmentManager.showFutureDatePicker(
                    event.title
                ) {
                    onFuturePicked(event, it)
                }

                FieldConstraint.NONE -> fragmentManager.showDatePicker(
                    title = event.title
                ) {
                    onNonePicked(event, it)
                }
            }
        }

        is FieldEvent.OnTimeClicked -> {
            // The clock follows the device's 24-hour setting. With no current value it opens at
            // 0:00, and a currentHourMinute of (14, 30) opens at 14:30.
            val materialTimePicker = MaterialTimePicker.Builder()
                .setTimeFormat(if (DateFormat.is24HourFormat(requireContext())) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setHour(event.currentHourMinute?.first ?: 0)
                .setMinute(event.currentHourMinute?.second ?: 0)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build()

            // Only the positive button writes back, so cancelling leaves the field as it was.
            materialTimePicker
                .addOnPositiveButtonClickListener { view ->
                    onTimePicked(
                        event = event,
                        materialTimePicker,
                        view = view
                    )
                }

            materialTimePicker.show(childFragmentManager, null)
        }

        is FieldEvent.OnOptionChanged ->
            viewModel.setOption(event.slug, event.value, event.type)

        is FieldEvent.OnGeolocationClicked -> {
            // The listener is registered before navigating so that the search screen's result
            // reaches onSearchLocationResult. It captures this event's slug and type.
            setFragmentResultListener("search-fragment-bundle") { _, bundle ->
                onSearchLocationResult(
                    event,
                    bundle
                )
            }

            // Opens search limited to the PLACES feature.
            NavigatorProvider.get(this)
                .navigate(
                    SearchDestination(
                        SearchDestination.Config(
                            null,
                            null,
                            false,
                            setOf(SearchDestination.Feature.PLACES)
                        )
                    )
                )
        }
    }

    /**
     * Picking a product sets its slug, buy now starts payment with this fragment passed along, and
     * changing the config closes the shop view through onClose.
     */
    private fun handleAction(action: ShopEvent, handler: TicketShopHandler) = when (action) {
        is ShopEvent.OnTicketingProductClicked -> handler.setProductSlug(action.ticketingProductSlug)
        is ShopEvent.OnBuyNowClicked -> handler.startPayment(
            action.paymentMethod,
            action.slug,
            this
        )

        ShopEvent.OnConfigChangedClicked -> handler.onClose()
        is FieldEvent -> handleEffect(action)
    }

    /**
     * The three date callbacks pass the picked epoch millis unchanged to setDate. They differ only
     * in which picker invokes them.
     */
    private fun onBirthdayPicked(
        event: FieldEvent.OnDateClicked,
        millis: Long
    ) {
        viewModel.setDate(
            slug = event.slug,
            epochMillis = millis,
            type = event.type,
        )
    }

    private fun onFuturePicked(
        event: FieldEvent.OnDateClicked,
        millis: Long
    ) {
        viewModel.setDate(
            slug = event.slug,
            epochMillis = millis,
            type = event.type,
        )
    }

    private fun onNonePicked(
        event: FieldEvent.OnDateClicked,
        millis: Long
    ) {
        viewModel.setDate(
            slug = event.slug,
            epochMillis = millis,
            type = event.type,
        )
    }

    private fun onTimePicked(
        event: FieldEvent.OnTimeClicked,
        materialTimePicker: MaterialTimePicker,
        view: View
    ) {
        // hour is read from the picker itself, and MaterialTimePicker reports it as 0 to 23 even
        // with a 12-hour clock.
        viewModel.setTime(
            slug = event.slug,
            hours = materialTimePicker.hour,
            minutes = materialTimePicker.minute,
            type = event.type,
        )
    }

    private fun onSearchLocationResult(
        event: FieldEvent.OnGeolocationClicked,
        bundle: Bundle
    ) {
        // as? gives null when the key is missing or holds another type. Then nothing is selected,
        // and the listener is still cleared.
        val location = bundle.getSerializable("search-fragment-location") as? Location
        location?.let {
            viewModel.selectLocation(
                slug = event.slug,
                location = location,
                type = event.type,
            )
        }

        // The listener is cleared after any result, with or without a location, so it holds no
        // stale event once the search is done.
        clearFragmentResultListener("search-fragment-bundle")
    }

    private fun onTicketIdResult(ticketId: String?) {
        // The caller receives the id under "ticket-shop-ticketid", or Bundle.EMPTY when there is
        // none, so it can tell a purchase from a plain exit by whether that key is present.
        setFragmentResult(
            "ticket-shop-result-bundle",
            ticketId?.let { bundleOf("ticket-shop-ticketid" to ticketId) }
                ?: Bundle.EMPTY
        )

        // The result is posted first, then the screen is left, so the caller finds the result
        // waiting when it resumes.
        NavigatorProvider
            .get(this)
            .navigateUp()
    }

    companion object {
        /** The shop for the ride [rideId], or with no ride (null); its result goes to the caller's fragment manager. */
        fun newInstance(rideId: String?): CalriVikFragment = CalriVikFragment().apply { rideIdArg = rideId }
    }
}
