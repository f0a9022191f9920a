/*
 * Shows the user's bookings as a Compose screen and turns list, tab and option-sheet events into
 * view-model calls, analytics events and navigation. The view model comes from
 * BookingsViewModelFactory and is seeded once with the saved startWithFailedPayment flag. List
 * item clicks go to the view model. More-clicks open a bottom sheet of sorted options, and each
 * option's handler logs an event and then calls the view model, opens a URL or navigates. Results
 * flow back through two view-model streams, observed on the view lifecycle, which either open a
 * ride or register a product and start a prefilled search.
 */
package billing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.MapHost
import app.analytics.events.MenuIxviLinActiveCloseCtaTap
import app.analytics.events.MenuIxviLinActiveRebookCtaTap
import app.analytics.events.MenuIxviLinActiveReturnCtaTap
import app.analytics.events.MenuIxviLinActiveSuppCtaTap
import app.analytics.events.MenuIxviLinActiveTomCtaTap
import app.analytics.events.MenuIxviLinActiveWeekCtaTap
import app.analytics.events.MenuIxviLinBackCtaTap
import app.analytics.events.MenuIxviLinPastCloseCtaTap
import app.analytics.events.MenuIxviLinPastLinkCtaTap
import app.analytics.events.MenuIxviLinPastPtCtaTap
import app.analytics.events.MenuIxviLinPastRebookCtaTap
import app.analytics.events.MenuIxviLinPastReceiptCtaTap
import app.analytics.events.MenuIxviLinSeriesCancel
import app.analytics.events.OpenCtaTap
import app.analytics.events.ReceiptCtaTap
import app.analytics.events.ReturnCtaTap
import app.analytics.events.SupportCtaTap
import app.composables.TopAppBar
import app.core.CoreComponent
import app.geo.GeoPoint
import app.navigation.actions.Action
import app.navigation.rememberActivityNavigator
import app.rides.RideDetail
import app.rides.RideTarget
import app.rides.RideTime
import app.search.Prefill
import app.tracking.logEvent
import app.ui.bottomsheet.ActionBuilder
import app.ui.bottomsheet.BuildBottom
import app.ui.bottomsheet.BuildItem
import app.ui.bottomsheet.createBottomOptions
import app.ui.bottomsheet.showBottomOptions
import billing.options.OptionItem
import billing.request.RideRequest
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.navigator.destination.NavigateEvent
import com.dormeria.lib.navigator.destination.OpenEvent
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.lib.navigator.destination.SeriesBookings
import com.dormeria.lib.navigator.destination.ShowSeriesEvent
import commonres.ResourceIds
import java.time.Instant
import lifecycleext.observe
import savedstate.SavedStateDelegate
import screen.composeScreen
import text.TextResource

/**
 * Acts as the MapHost for this screen and owns both the option bottom sheets and the outbound
 * navigation, which always goes through rememberActivityNavigator().
 */
class BookingsFragment : Fragment(), MapHost {

    /**
     * Kept in saved state so it survives process recreation, but it is read only when the view
     * model is first built, so changing it afterwards has no effect on an existing view model.
     */
    internal var startWithFailedPayment: Boolean by SavedStateDelegate()
    /**
     * Built lazily on first access by the factory, which captures the flag at that moment; later
     * accesses reuse the same instance across configuration changes.
     */
    private val viewModel: SettingsViewModel by viewModels {
        BookingsViewModelFactory(startWithFailedPayment)
    }

    /**
     * With exactly one item there is nothing to choose, so it dispatches straight to that item;
     * with zero or several items a sheet is shown instead, with one row per item, so an empty list
     * yields an empty sheet.
     */
    private fun showBookingOptions(multiple: RideDetail.Multiple) {
        if (multiple.items.size == 1) {
            EventDispatchKt.dispatch(rememberActivityNavigator(), multiple.rideId, multiple.items.first().type, multiple.items.first().id)
        } else {
            createBottomOptions {
                buildBottomOptions(this@BookingsFragment, multiple)
            }.show()
        }
    }

    /**
     * Each row shows the item's label with a chevron, and tapping it dispatches exactly as the
     * single-item shortcut does, but for the tapped item.
     */
    private fun BuildItem.buildBottomOption(bookingsFragment: BookingsFragment, multiple: RideDetail.Multiple,
                                            item: RideDetail.Multiple.Item) {
        title(TextResource.of(item.label))
        icon(DrawableIds.chevron_right)
        action {
            bookingsFragment.openRideOption(multiple, item)
        }
    }

    private fun BookingsFragment.openRideOption(multiple: RideDetail.Multiple, item: RideDetail.Multiple.Item) =
        EventDispatchKt.dispatch(rememberActivityNavigator(), multiple.rideId, item.type, item.id)

    /**
     * Adds rows in the order of multiple.items, with no sorting, unlike the options sheet.
     */
    private fun BuildBottom.buildBottomOptions(
            bookingsFragment: BookingsFragment,
            multiple: RideDetail.Multiple
    ) {
        multiple.items.forEach {
            option({
                buildBottomOption(bookingsFragment, multiple, it)
            })
        }
    }

    /**
     * The product is registered before navigating, so the search started by submitRequest can
     * already find it.
     */
    private fun onRequestReceived(selection: RideRequest) {
        addProduct(selection.product)
        submitRequest(selection)
    }

    private fun BookingsFragment.addSortedOptions(
            bottomSheet: BuildBottom,
            options: Set<OptionItem>,
            onGoingRide: Boolean
    ) {
        // Orders by typeIndex ascending. sortedWith is stable, so options with equal typeIndex
        // keep the Set's iteration order, and being a Set means equal options appear once.
        options.sortedWith { left, right ->
            compareValues(left.typeIndex, right.typeIndex)
        }.forEach {
            bottomSheet.option({
                addOption(it, onGoingRide)
            })
        }
    }

    /**
     * Maps each option type to its title, icon and tap handler; onGoingRide only matters to
     * handlers that pick between active-tab and past-tab analytics events.
     */
    private fun BuildItem.addOption(
            item: OptionItem,
            onGoingRide: Boolean
    ) {
        when (item) {
            is OptionItem.Cancel -> {
                title(StringIds.contact_option_cancel)
                icon(DimensIds.ic_cancel_24)
                action {
                    item.requestCancellation()
                }
            }
            is OptionItem.Ticket -> {
                title(StringIds.contact_cta_ticket)
                icon(DimensIds.contact_ticket_24)
                action {
                    item.rebook(onGoingRide)
                }
            }
            is OptionItem.Details -> {
                title(StringIds.contact_option_rebook)
                icon(DimensIds.ic_rebook_24)
                action {
                    item.rebookReturn(onGoingRide)
                }
            }
            is OptionItem.Invoice -> {
                title(StringIds.contact_option_invoice)
                icon(DimensIds.ic_contact_invoice_24)
                action {
                    item.rebookTomorrow(onGoingRide)
                }
            }
            is OptionItem.Receipt -> {
                title(StringIds.contact_option_receipt)
                icon(DimensIds.ic_contact_receipt_24)
                action {
                    item.rebookNextWeek(onGoingRide)
                }
            }
            is OptionItem.RideLink -> {
                title(ResourceIds.booking_details)
                icon(DrawableIds.chevron_right)
                action {
                    item.openBookingDetails()
                }
            }
            is OptionItem.Link -> {
                title(item.text)
                icon(DimensIds.ic_help_24)
                action {
                    item.openLink()
                }
            }
            is OptionItem.ExternalLink -> {
                title(StringIds.contact_option_external)
                icon(DrawableIds.open_in_new_24)
                action {
                    item.openExternalLink(onGoingRide)
                }
            }
            is OptionItem.Ride -> {
                title(StringIds.contact_option_view_details)
                icon(DrawableIds.recurring_ride_list_item)
                action {
                    item.showRide()
                }
            }
            is OptionItem.Series -> {
                title(StringIds.contact_option_cancel_series)
                icon(DrawableIds.recurring_ride_list_item)
                action {
                    item.showRideSeries()
                }
            }
        }
    }

    /**
     * Each rebook-style handler below follows the same order: log the event chosen by onGoingRide,
     * then hand the id to the view model.
     */
    private fun OptionItem.Ticket.rebook(onGoingRide: Boolean) {
        if (onGoingRide) {
            logEvent(MenuIxviLinActiveRebookCtaTap)
        } else {
            logEvent(MenuIxviLinPastRebookCtaTap)
        }
        viewModel.rebook(id)
    }

    private fun OptionItem.Details.rebookReturn(onGoingRide: Boolean) {
        if (onGoingRide) {
            logEvent(MenuIxviLinActiveReturnCtaTap)
        } else {
            logEvent(ReturnCtaTap)
        }
        viewModel.rebookReturn(id)
    }

    private fun OptionItem.Invoice.rebookTomorrow(onGoingRide: Boolean) {
        if (onGoingRide) {
            logEvent(MenuIxviLinActiveTomCtaTap)
        } else {
            logEvent(MenuIxviLinActiveSuppCtaTap)
        }
        viewModel.rebookTomorrow(id)
    }

    private fun OptionItem.Receipt.rebookNextWeek(onGoingRide: Boolean) {
        if (onGoingRide) {
            logEvent(MenuIxviLinActiveWeekCtaTap)
        } else {
            logEvent(MenuIxviLinPastReceiptCtaTap)
        }
        viewModel.rebookNextWeek(id)
    }

    private fun OptionItem.RideLink.openBookingDetails() {
        logEvent(MenuIxviLinPastPtCtaTap)
        // Copying the property into a local val is what allows the when branches to smart-cast it
        // to Multiple or Single.
        val target = target
        // A Multiple target may still open directly when it holds a single item; see
        // showBookingOptions.
        when (target) {
            is RideDetail.Multiple -> {
                showBookingOptions(target)
            }
            is RideDetail.Single -> {
                rememberActivityNavigator().navigate(NavigateEvent(Action.RideSchedule(target.id)))
            }
        }
    }

    private fun OptionItem.Link.openLink() {
        logEvent(ReceiptCtaTap)
        // Opens the URL with whatever app handles ACTION_VIEW; Uri.parse does not check the
        // string.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun OptionItem.ExternalLink.openExternalLink(onGoingRide: Boolean) {
        if (onGoingRide) {
            logEvent(SupportCtaTap)
        } else {
            logEvent(MenuIxviLinPastLinkCtaTap)
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun OptionItem.Ride.showRide() {
        logEvent(OpenCtaTap)
        // Ride and Series open the same OpenEvent destination and differ only in the RideTarget
        // kind.
        rememberActivityNavigator().navigate(OpenEvent(RideTarget(id, RideTarget.Kind.RIDE)))
    }

    private fun OptionItem.Series.showRideSeries() {
        logEvent(MenuIxviLinSeriesCancel)
        rememberActivityNavigator().navigate(OpenEvent(RideTarget(id, RideTarget.Kind.RIDE_SERIES)))
    }

    /**
     * This is the only option whose handler logs no analytics event.
     */
    private fun OptionItem.Cancel.requestCancellation() {
        rememberActivityNavigator().navigate(ShowSeriesEvent(id))
    }

    /**
     * Dispatches the three list event types; only OnMoreClick shows a sheet, and its isActiveTab
     * becomes the onGoingRide flag that selects active or past analytics events.
     */
    private fun BookingsFragment.handleEvent(event: RideListEvent) {
        when (event) {
            is RideListEvent.OnItemClick -> {
                viewModel.openRide(event.rideId)
            }
            is RideListEvent.OnMoreClick -> {
                showOptions(event.moreOptions, event.isActiveTab)
            }
            is RideListEvent.OnSeriesClick -> {
                rememberActivityNavigator().navigate(ShowSeriesEvent(event.seriesId))
            }
        }
    }

    /**
     * LoadMore loads the next page and Refresh reloads the tab. Selected forwards its tab index.
     */
    private fun BookingsFragment.handleTabEvent(event: TabEvent) {
        when (event) {
            is TabEvent.LoadMore -> viewModel.loadMore()
            is TabEvent.Refresh -> viewModel.refresh()
            is TabEvent.Selected -> viewModel.selectTab(event.index)
        }
    }

    private fun BookingsFragment.submitRequest(selection: RideRequest) {
        // Only latitude and longitude are copied into the prefill, so any other fields of the
        // request's origin and destination are dropped.
        val from = Prefill.Value(GeoPoint(selection.origin.latitude, selection.origin.longitude))
        val to = Prefill.Value(GeoPoint(selection.destination.latitude, selection.destination.longitude))
        // A null time leaves the search time unset; otherwise it becomes a fixed time with the
        // request's time mode.
        val at: Instant? = selection.time
        val searchRequestParams = SeriesBookings(
            startAddress = from,
            destinationAddress = to,
            instant = if (at != null) Prefill.Value(RideTime.Fixed(at, selection.timeMode)) else null,
        )
        // SeriesBookings is passed to navigate directly, without wrapping it in an event.
        rememberActivityNavigator().navigate(searchRequestParams)
    }

    /**
     * Adds to the process-wide product store reached through the CoreComponent singleton, so the
     * product outlives this fragment.
     */
    private fun addProduct(product: ApiProduct) {
        CoreComponent.instance.products().add(product)
    }

    private fun BookingsFragment.showOptions(options: Set<OptionItem>, onGoingRide: Boolean) {
        showBottomOptions {
            showOptionsSheet(options, onGoingRide)
        }
    }

    /**
     * The sheet holds the sorted options followed by a single cancel action, whose tracking block
     * logs a close event chosen by the same active or past flag.
     */
    private fun BuildBottom.showOptionsSheet(
            options: Set<OptionItem>,
            onGoingRide: Boolean
    ) {
        addSortedOptions(this, options, onGoingRide)
        action {
            buildCancelAction(onGoingRide)
        }
    }

    private fun ActionBuilder.buildCancelAction(onGoingRide: Boolean) {
        text(TextResource.of(ResourceIds.cancel))
        tracking { onGoingRide.logCloseEvent() }
    }

    /**
     * The receiver is the onGoingRide flag: true logs the active-tab close event and false logs
     * the past-tab one.
     */
    private fun Boolean.logCloseEvent() {
        logEvent(
            if (this) {
                MenuIxviLinActiveCloseCtaTap
            } else {
                MenuIxviLinPastCloseCtaTap
            }
        )
    }

    /**
     * The result listener is registered on the child fragment manager with this fragment as
     * lifecycle owner, and it ignores the key and bundle it receives, so any result sent under
     * that key closes the failed-payment state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A child dialog reporting a result makes the view model react
        childFragmentManager.setFragmentResultListener("requestKey", this) { _, _ ->
            viewModel.closeFailedPayments()
        }

        // State is collected with collectAsStateWithLifecycle, so collection runs only while the
        // lifecycle is at least STARTED; the top bar ignores the state it is given.
        return composeScreen(
            state = { viewModel.state.collectAsStateWithLifecycle() },
            componentContent = { state, snackBarHostState ->
                BookingsContent(
                    state = state.value,
                    snackbarHostState = snackBarHostState,
                    messages = viewModel.messages(),
                    onClick = {
                        handleEvent(it)
                    },
                    onEvent = {
                        handleTabEvent(it)
                    }
                )
            },
            topAppBar = { state ->
                TopAppBar(
                    title = getString(StringIds.bookings_settings_title),
                    elevation = 0.dp,
                    onClickNavigation = {
                        logEvent(MenuIxviLinBackCtaTap)
                        rememberActivityNavigator().navigateUp()
                    }
                )
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again when it is recreated.
        observeViewModel(viewModel)
    }

    /**
     * Logs the same back event as the toolbar's navigation icon, then navigates up, and always
     * reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        logEvent(MenuIxviLinBackCtaTap)
        rememberActivityNavigator().navigateUp()
        return true
    }

    /**
     * ridesToOpen opens a ride, and rebookRequests registers the request's product and starts a
     * prefilled search.
     */
    private fun observeViewModel(viewModel: SettingsViewModel) {
        // Each emitted ride id opens that ride; each emitted rebook request first registers its
        // product and then starts a prefilled search.
        observe(viewLifecycleOwner, viewModel.ridesToOpen()) {
            navigateToRide(it)
        }

        observe(viewLifecycleOwner, viewModel.rebookRequests()) {
            onRequestReceived(it)
        }
    }

    private fun BookingsFragment.navigateToRide(rideId: String) {
        rememberActivityNavigator().navigate(OpenRideEvent(rideId, true))
    }
}
