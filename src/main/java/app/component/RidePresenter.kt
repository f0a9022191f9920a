package app.component

import Lh.o_2
import Lh.u_2
import address.AddressFormatter
import android.content.res.Resources
import navigation.BookingsProvider
import payment.FormatMoneyAction
import payment.FormatPaymentMethodAction
import ride.RideKind
import ride.RideState
import ride.Signal
import app.factories.DetailsSource
import app.factories.RouteSource
import app.factories.StatusSource
import app.factories.TicketSource
import ridestatus.cancelEvents
import ridestatus.cancelableEvents
import ridestatus.detailStates
import ridestatus.dispatchBack
import ridestatus.dispatchClearDialog
import ridestatus.dispatchClearEmergency
import ridestatus.dispatchDismissDialog
import ridestatus.dispatchEditPassengers
import ridestatus.dispatchMapClick
import ridestatus.dispatchRefresh
import ridestatus.dispatchShowTicket
import ridestatus.dispatchShuttleClick
import ridestatus.dispatchStationClick
import ridestatus.emergencyEvents
import ridestatus.errors
import ridestatus.fareStates
import ridestatus.feedbackItems
import ridestatus.headerItems
import ridestatus.mapStates
import ridestatus.messageStates
import ridestatus.rideStateEvents
import ridestatus.rideStatusItems
import ridestatus.shareErrorStates
import ridestatus.sharingEvents
import ridestatus.shuttleEvents
import ridestatus.stationEvents
import ridestatus.statusItems
import ridestatus.ticketItems
import ridestatus.ticketSentEvents
import ridestatus.timelineStates
import ridestatus.titleEvents
import ridestatus.updateEvents
import solution.toAddressItems
import solution.toSolutionItems
import app.time.TimeFormatter
import app.time.TimeProvider
import app.time.TimeRangeFormatter

/**
 * Answers RideStreams from knot.state and signaler. Details, status and route calls are delegated
 * wholesale; TicketSource is held but not implemented, and only its autonomousOnboarding is
 * forwarded.
 */
internal class RidePresenter(
    private val knot: ah.b_2<RideState>,
    private val signaler: mi.b_2<Signal>,
    private val resources: Resources,
    private val timeFormatter: TimeFormatter,
    private val timeRangeFormatter: TimeRangeFormatter,
    private val addressFormatter: AddressFormatter,
    private val formatMoneyAction: FormatMoneyAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val timeProvider: TimeProvider,
    private val drawerRepository: BookingsProvider,
    private val shareRideDelegate: DetailsSource,
    private val vehicleDelegate: StatusSource,
    private val showTippingDelegate: RouteSource,
    private val showAutonomousOnboardingDelegate: TicketSource,
) : RideStreams,
    DetailsSource by shareRideDelegate,
    StatusSource by vehicleDelegate,
    RouteSource by showTippingDelegate {

    // Each call builds a new shared stream of signals wrapped with the formatting helpers.
    private fun signalContexts(): o_2<RideContext> {
        return signaler.U { toRideModel(it) }.h0()
    }

    // Each call builds a new shared stream of knot states wrapped with the formatting helpers.
    private fun stateContexts(): o_2<RideContext> {
        return knot.state.U { toRideModel(it) }.h0()
    }

    override fun back() {
        // Back goes through the knot as an action, unlike navigateBack, which only closes the
        // drawer and leaves the knot state untouched.
        knot.f().dispatchBack()
    }

    override fun navigateBack() {
        drawerRepository.closeDrawer()
    }

    override fun observeHeader(): o_2<Any> {
        return stateContexts().headerItems()
    }

    override fun getStatus(): o_2<Any> {
        return stateContexts().statusItems()
    }

    override fun observeTitle(): o_2<Any> {
        return signaler.titleEvents()
    }

    override fun observeAutonomousOnboarding(): Lh.b_2 {
        return showAutonomousOnboardingDelegate.autonomousOnboarding()
    }

    override fun observeRideState(): o_2<Any> {
        return signaler.rideStateEvents()
    }

    override fun observeActiveRide(): o_2<Boolean> {
        // True only for a loaded ride whose kind isn't Historical; idle or any other state yields
        // false.
        return stateContexts().U { context ->
            val loaded = context.item as? RideState.LoadedRideState
            loaded != null && loaded.rideKind != RideKind.Historical
        }.u()
    }

    override fun observeFare(): o_2<Any> {
        // Fare, details, messages, map, timeline and share errors read raw knot.state; none of
        // them receive formatters or the current time.
        return knot.state.fareStates()
    }

    override fun observeCancelable(): o_2<Any> {
        return signaler.cancelableEvents()
    }

    override fun observeTickets(): o_2<Any> {
        return stateContexts().ticketItems()
    }

    override fun observeTicketSent(): Lh.b_2 {
        return knot.state.ticketSentEvents()
    }

    override fun observeCancel(): o_2<Any> {
        return signaler.cancelEvents()
    }

    override fun observeStation(): o_2<Any> {
        // Stations need the formatting context, so signals are wrapped; shuttle, cancel and other
        // signal streams use signaler directly.
        return signalContexts().stationEvents()
    }

    override fun observeShuttles(): o_2<Any> {
        return signaler.shuttleEvents()
    }

    override fun selectStation(stationId: String) {
        knot.f().dispatchStationClick(stationId)
    }

    override fun dismissDialog() {
        knot.f().dispatchDismissDialog()
    }

    override fun openEditPassengers() {
        knot.f().dispatchEditPassengers()
    }

    override fun showTicket(ticketId: String) {
        knot.f().dispatchShowTicket(ticketId)
    }

    override fun onShuttleClicked() {
        knot.f().dispatchShuttleClick()
    }

    override fun onMapClicked() {
        knot.f().dispatchMapClick()
    }

    override fun refresh2() {
        knot.f().dispatchRefresh()
    }

    override fun clearEmergency() {
        knot.f().dispatchClearEmergency()
    }

    override fun clearDialog() {
        knot.f().dispatchClearDialog()
    }

    override fun observeRideStatusChanges(): o_2<Any> {
        return stateContexts().rideStatusItems()
    }

    override fun observeEmergency(): o_2<Any> {
        return signaler.emergencyEvents()
    }

    override fun observeFeedback(): o_2<Any> {
        return stateContexts().feedbackItems()
    }

    override fun observePassengers(): o_2<Any> {
        // An empty list stands in whenever the state isn't loaded or details or offeredSolution is
        // null, so subscribers always receive a list.
        return stateContexts().U<Any> { context ->
            (context.item as? RideState.LoadedRideState)?.details?.offeredSolution
                ?.toAddressItems(context.addressFormatter) ?: emptyList()
        }.u()
    }

    override fun observeDetails(): o_2<Any> {
        return knot.state.detailStates()
    }

    override fun observeMessages(): o_2<Any> {
        return knot.state.messageStates()
    }

    override fun observeSolutions(): o_2<Any> {
        // Same empty-list fallback as passengers, but built straight from knot.state since
        // solution items need no formatter or clock.
        return knot.state.U<Any> { state ->
            (state as? RideState.LoadedRideState)?.details?.offeredSolution
                ?.toSolutionItems() ?: emptyList()
        }.u()
    }

    override fun observeErrors(): o_2<Any> {
        // Errors come from signals, not from knot state, and carry the formatting context.
        return signalContexts().errors
    }

    override fun observeMapState(): o_2<Any> {
        return knot.state.mapStates()
    }

    override fun observeTimeline(): o_2<Any> {
        return knot.state.timelineStates()
    }

    override fun observeSharing(): o_2<Any> {
        return signaler.sharingEvents()
    }

    override fun observeShareError(): o_2<Any> {
        return knot.state.shareErrorStates()
    }

    override fun observeUpdates(): u_2<Any> {
        return signaler.updateEvents()
    }

    /**
     * now is read from timeProvider on every call, so each context holds the time its item was
     * wrapped, not the presenter's creation time.
     */
    private fun toRideModel(item: Any): RideContext {
        return RideContext(
            item = item,
            now = timeProvider.now(),
            resources = resources,
            timeFormatter = timeFormatter,
            timeRangeFormatter = timeRangeFormatter,
            addressFormatter = addressFormatter,
            formatMoneyAction = formatMoneyAction,
            formatPaymentMethodAction = formatPaymentMethodAction,
        )
    }
}
