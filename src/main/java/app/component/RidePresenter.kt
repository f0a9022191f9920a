/*
 * Adapts a composite knot of RideState and a relay of Signal to the RideStreams interface, and
 * turns incoming user calls into knot actions. Streams that need text or time formatting pass
 * through stateContexts or signalContexts, which wrap each emission in a RideContext stamped with
 * the clock; the rest read knot.state or signaler directly. Every dispatching method here goes
 * through knot.change except closeDrawer, which only calls the DrawerRepository. Extension
 * operators imported from ridestatus and solution do the actual mapping, so this class mostly
 * picks the source stream for each.
 */
package app.component

import address.AddressFormatter
import app.highlight.HighlightContent
import app.hops.HopItem
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.ride.MapUpdate
import com.dormeria.lib.api.v1.models.ApiPoint
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import drawer.DrawerRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import model.RideDetail
import ride.RideFare
import ridestatus.Cancellation
import android.content.res.Resources
import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction
import ride.RideKind
import ride.RideState
import ride.Signal
import app.factories.DetailsScreenState
import app.factories.DetailsSource
import app.factories.NavigateToStationDetailsSignal
import app.factories.RouteSource
import app.factories.StatusSource
import app.factories.TicketSource
import ridestatus.cancelEvents
import ridestatus.confirmCancelEvents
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
import ridestatus.ticketsToOpen
import ridestatus.errors
import ridestatus.fareStates
import ridestatus.hopItems
import ridestatus.headerItems
import ridestatus.vehicleStates
import ridestatus.bookingCodeStates
import ridestatus.editPassengersEvents
import ridestatus.loadingTexts
import ridestatus.shareUnavailableStates
import ridestatus.sharingEvents
import ridestatus.shuttleLinks
import ridestatus.stationEvents
import ridestatus.statusItems
import ridestatus.ticketItems
import ridestatus.ticketSentEvents
import ridestatus.userPositions
import ridestatus.navigateUpEvents
import ridestatus.updateEvents
import solution.toAddressItems
import solution.toSolutionItems
import app.time.TimeFormatter
import app.time.TimeProvider
import app.time.TimeRangeFormatter
import text.TextResource

/**
 * Answers RideStreams from knot.state and signaler. Details, status and route calls are delegated
 * wholesale; TicketSource is held but not implemented, and only its ticket (getTicket) is
 * forwarded.
 */
class RidePresenter(
    private val knot: CompositeKnot<RideState>,
    private val signaler: PublishRelay<Signal>,
    private val resources: Resources,
    private val timeFormatter: TimeFormatter,
    private val timeRangeFormatter: TimeRangeFormatter,
    private val addressFormatter: AddressFormatter,
    private val formatMoneyAction: FormatMoneyAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val timeProvider: TimeProvider,
    private val drawerRepository: DrawerRepository,
    private val shareRideDelegate: DetailsSource,
    private val vehicleDelegate: StatusSource,
    private val showTippingDelegate: RouteSource,
    private val rideEndNotificationDelegate: TicketSource,
) : RideStreams,
    DetailsSource by shareRideDelegate,
    StatusSource by vehicleDelegate,
    RouteSource by showTippingDelegate {

    // Each call builds a new shared stream of signals wrapped with the formatting helpers.
    private fun signalContexts(): Observable<RideContext<Signal>> {
        // share() only helps subscribers of this one returned stream; two observe methods that
        // call signalContexts still map every signal twice, each with its own toRideModel call and
        // instant.
        return signaler.map { toRideModel(it) }.share()
    }

    // Each call builds a new shared stream of knot states wrapped with the formatting helpers.
    private fun stateContexts(): Observable<RideContext<RideState>> {
        // Same as signalContexts but over knot.state; because each emission is wrapped anew, a
        // context's now reflects when that state passed through here, not when the state was
        // created.
        return knot.state.map { toRideModel(it) }.share()
    }

    override fun back() {
        // Back goes through the knot as an action, unlike closeDrawer, which only closes the
        // drawer and leaves the knot state untouched.
        knot.change.dispatchBack()
    }

    override fun closeDrawer() {
        drawerRepository.closeDrawer()
    }

    override fun observeHeader(): Observable<TextResource> {
        return stateContexts().headerItems()
    }

    override fun getStatus(): Observable<HighlightContent> {
        return stateContexts().statusItems()
    }

    override fun observeNavigateUp(): Observable<Unit> {
        // Raw relay reads like this one see only signals emitted after they subscribe, since a
        // PublishRelay keeps no past values.
        return signaler.navigateUpEvents()
    }

    /**
     * The returned Completable is the delegate's own; nothing here ties it to knot.state or
     * signaler.
     */
    override fun observeRideEndNotification(): Completable {
        return rideEndNotificationDelegate.getTicket()
    }

    override fun observeEditPassengers(): Observable<Signal.EditPassengers> {
        return signaler.editPassengersEvents()
    }

    override fun observeActiveRide(): Observable<Boolean> {
        return stateContexts().map { context ->
            val loaded = context.item as? RideState.ActiveRideState
            // Only an ActiveRideState whose kind is not Historical counts; IdleRideState or a
            // historical ride gives false. distinctUntilChanged then drops repeats, so states
            // mapping to false, true, true, false emit false, true, false.
            loaded != null && loaded.kind != RideKind.Historical
        }.distinctUntilChanged()
    }

    override fun observeFare(): Observable<Optional<RideFare>> {
        // Read from knot.state without a RideContext, so these values carry no clock or formatter;
        // the same holds for the other knot.state reads below.
        return knot.state.fareStates()
    }

    override fun observeConfirmCancel(): Observable<Unit> {
        return signaler.confirmCancelEvents()
    }

    override fun observeTickets(): Observable<RideDetail> {
        return stateContexts().ticketItems()
    }

    override fun observeTicketSent(): Completable {
        return knot.state.ticketSentEvents()
    }

    override fun observeCancel(): Observable<Optional<Cancellation>> {
        return signaler.cancelEvents()
    }

    override fun observeStation(): Observable<Triple<NavigateToStationDetailsSignal, TextResource, Boolean>> {
        // Uses signalContexts, unlike the other signal reads, so the operator gets resources and
        // formatters along with each signal to build the TextResource in the Triple.
        return signalContexts().stationEvents()
    }

    override fun observeShuttleLinks(): Observable<String> {
        return signaler.shuttleLinks()
    }

    /**
     * Like each dispatch method down to clearDialog, this only hands an action to knot.change; the
     * station id is passed through without any check here.
     */
    override fun selectStation(stationId: String) {
        knot.change.dispatchStationClick(stationId)
    }

    override fun dismissDialog() {
        knot.change.dispatchDismissDialog()
    }

    override fun openEditPassengers() {
        knot.change.dispatchEditPassengers()
    }

    override fun showTicket(ticketId: String) {
        // ticketId goes into the action as given, with no lookup against the current state here.
        knot.change.dispatchShowTicket(ticketId)
    }

    override fun onShuttleClicked() {
        knot.change.dispatchShuttleClick()
    }

    override fun onMapClicked() {
        knot.change.dispatchMapClick()
    }

    override fun refreshRide() {
        knot.change.dispatchRefresh()
    }

    override fun clearEmergency() {
        knot.change.dispatchClearEmergency()
    }

    override fun clearDialog() {
        knot.change.dispatchClearDialog()
    }

    override fun observeLoadingText(): Observable<Optional<TextResource>> {
        return stateContexts().loadingTexts()
    }

    override fun observeTicketsToOpen(): Observable<RideDetail> {
        return signaler.ticketsToOpen()
    }

    override fun observeHops(): Observable<List<HopItem>> {
        return stateContexts().hopItems()
    }

    override fun observeMarkers(): Observable<List<MarkerInfo>> {
        return stateContexts().map { context ->
            (context.item as? RideState.ActiveRideState)?.data?.offeredSolution
                ?.toAddressItems(context.addressFormatter) ?: emptyList()
        }.distinctUntilChanged()
    }

    override fun observeDetails(): Observable<DetailsScreenState> {
        return knot.state.detailStates()
    }

    override fun observeBookingCode(): Observable<Optional<TextResource>> {
        return knot.state.bookingCodeStates()
    }

    /**
     * distinctUntilChanged compares the track lists with equals, so a new state whose solution
     * maps to the same tracks emits nothing.
     */
    override fun observeTracks(): Observable<List<MapTrack>> {
        // Same empty-list fallback as markers, but built straight from knot.state since
        // solution items need no formatter or clock.
        return knot.state.map { state ->
            (state as? RideState.ActiveRideState)?.data?.offeredSolution
                ?.toSolutionItems() ?: emptyList()
        }.distinctUntilChanged()
    }

    override fun observeErrors(): Observable<TextResource> {
        // errors is an extension property, so each read of it still builds a fresh signalContexts
        // stream.
        return signalContexts().errors
    }

    override fun observeVehicle(): Observable<Optional<Pair<ApiPoint, Boolean>>> {
        return knot.state.vehicleStates()
    }

    override fun observeUserPosition(): Observable<Optional<LatLng>> {
        return knot.state.userPositions()
    }

    override fun observeSharing(): Observable<String> {
        return signaler.sharingEvents()
    }

    override fun observeShareUnavailable(): Observable<Boolean> {
        return knot.state.shareUnavailableStates()
    }

    override fun observeUpdates(): Observable<MapUpdate> {
        return signaler.updateEvents()
    }

    /**
     * Reads timeProvider once per item, so every wrapped emission carries its own instant; the
     * resources and formatters are the same instances the presenter was given.
     */
    private fun <T> toRideModel(item: T): RideContext<T> {
        return RideContext(
            item = item,
            now = timeProvider.currentInstant(),
            resources = resources,
            timeFormatter = timeFormatter,
            timeRangeFormatter = timeRangeFormatter,
            addressFormatter = addressFormatter,
            formatMoneyAction = formatMoneyAction,
            formatPaymentMethodAction = formatPaymentMethodAction,
        )
    }
}
