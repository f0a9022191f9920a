/*
 * Splits the ride-status screen's contract into Rx streams the screen observes and plain calls it
 * makes for taps. Observables carry values and requests. Completables mark single jobs that only
 * finish. Optional marks values that may be absent, such as a fare or a vehicle position. Because
 * it extends the three source interfaces, one implementation also serves sharing, status and
 * tipping.
 */
package app.component

import app.factories.DetailsScreenState
import app.factories.DetailsSource
import app.factories.NavigateToStationDetailsSignal
import app.factories.RouteSource
import app.factories.StatusSource
import app.highlight.HighlightContent
import app.hops.HopItem
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.ride.MapUpdate
import com.dormeria.lib.api.v1.models.ApiPoint
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import model.RideDetail
import ride.RideFare
import ride.Signal
import ridestatus.Cancellation
import text.TextResource

/**
 * What the ride-status screen reads and tells (RidePresenter): the ride's state as texts, items
 * and map content, one-off requests, and the taps. Also the sharing (DetailsSource), the ride's
 * status (StatusSource) and the tipping moment (RouteSource).
 */
interface RideStreams : DetailsSource, StatusSource, RouteSource {
    fun back()

    /** Closes the side drawer. */
    fun closeDrawer()

    fun observeHeader(): Observable<TextResource>

    /**
     * Overrides StatusSource's declaration with the same signature.
     */
    override fun getStatus(): Observable<HighlightContent>

    /** Requests to leave the screen. */
    fun observeNavigateUp(): Observable<Unit>

    /** Posts the ride-ended notification; completes once it did. */
    fun observeRideEndNotification(): Completable

    /** Requests to edit the ride's passengers. */
    fun observeEditPassengers(): Observable<Signal.EditPassengers>

    fun observeActiveRide(): Observable<Boolean>

    /**
     * Empty when there is no fare to show.
     */
    fun observeFare(): Observable<Optional<RideFare>>

    /** Requests to confirm cancelling the ride. */
    fun observeConfirmCancel(): Observable<Unit>

    /**
     * Emits the ride detail whose tickets are to be shown.
     */
    fun observeTickets(): Observable<RideDetail>

    /**
     * Completes without a value once a ticket was sent.
     */
    fun observeTicketSent(): Completable

    /** The ride is over: leave, or show the cancellation's note. */
    fun observeCancel(): Observable<Optional<Cancellation>>

    /**
     * Each value pairs the station's navigation signal with a text and a flag.
     */
    fun observeStation(): Observable<Triple<NavigateToStationDetailsSignal, TextResource, Boolean>>

    /** Links to open. */
    fun observeShuttleLinks(): Observable<String>

    /**
     * These calls return nothing, so any result reaches the screen only through the streams.
     */
    fun selectStation(stationId: String)

    fun dismissDialog()

    fun openEditPassengers()

    fun showTicket(ticketId: String)

    fun onShuttleClicked()

    fun onMapClicked()

    fun refreshRide()

    fun clearEmergency()

    fun clearDialog()

    /** While the ride loads: the text to show. */
    fun observeLoadingText(): Observable<Optional<TextResource>>

    /** Tickets to open. */
    fun observeTicketsToOpen(): Observable<RideDetail>

    fun observeHops(): Observable<List<HopItem>>

    fun observeMarkers(): Observable<List<MarkerInfo>>

    fun observeDetails(): Observable<DetailsScreenState>

    fun observeBookingCode(): Observable<Optional<TextResource>>

    fun observeTracks(): Observable<List<MapTrack>>

    fun observeErrors(): Observable<TextResource>

    /**
     * Empty when there is no vehicle position; otherwise the point comes paired with a flag.
     */
    fun observeVehicle(): Observable<Optional<Pair<ApiPoint, Boolean>>>

    /**
     * Empty while the user's position is unknown.
     */
    fun observeUserPosition(): Observable<Optional<LatLng>>

    fun observeSharing(): Observable<String>

    fun observeShareUnavailable(): Observable<Boolean>

    fun observeUpdates(): Observable<MapUpdate>
}
