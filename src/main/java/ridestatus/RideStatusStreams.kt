/*
 * Derives one stream per part of the ride-status screen from RideContext streams, which pair an
 * item with a now, and from plain RideState and Signal streams. State streams mostly map to an
 * Optional and then distinctUntilChanged, so a part hears again only when its own slice changes,
 * including when that slice goes away. Signal streams pick their type with ofType or a cast, and
 * mapOptional drops empty results. headerItems and statusItems use map { it } only to widen the
 * element type to RideContext<*>, because an Observable's type parameter is invariant.
 * ticketSentEvents completes at the first completed-with-ticket state, or when the source ends
 * without one.
 */
package ridestatus

import app.component.RideContext
import app.factories.NavigateToStationDetailsSignal
import app.factories.footerStates
import app.factories.mapSubtitles
import app.factories.mapToStrings
import app.factories.mapUiStates
import app.factories.toHopItems
import app.highlight.HighlightContent
import app.hops.HopItem
import app.ride.MapUpdate
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiPoint
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import model.RideDetail
import ride.RideFare
import ride.RideKind
import ride.RideState
import ride.RideStatus
import ride.Signal
import text.TextResource

// The ride-status screen's streams, read by RidePresenter from the knot's states and the signals.

/** The header: where the ride stands and how long until the next stop. */
fun Observable<RideContext<RideState>>.headerItems(): Observable<TextResource> = map<RideContext<*>> { it }.mapSubtitles()

/** The panel beside the header: the minutes, the clock time, or an icon. */
fun Observable<RideContext<RideState>>.statusItems(): Observable<HighlightContent> = map<RideContext<*>> { it }.mapUiStates()

/** The ride's tickets, once it has any. */
fun Observable<RideContext<RideState>>.ticketItems(): Observable<RideDetail> =
    mapOptional { Optional.ofNullable((it.item as? RideState.ActiveRideState)?.data?.ticket) }.distinctUntilChanged()

/** While the ride has not loaded: the text under the progress bar. */
fun Observable<RideContext<RideState>>.loadingTexts(): Observable<Optional<TextResource>> =
    map { Optional.ofNullable(if (it.item is RideState.IdleRideState) TextResource.of(R.string.ride_loading) else null) }
        .distinctUntilChanged()

/** The itinerary: the legs of the ride's offered solution. */
fun Observable<RideContext<RideState>>.hopItems(): Observable<List<HopItem>> = toHopItems()

/** A tapped station's details: the station, its title and whether the ride is under way. */
fun Observable<RideContext<Signal>>.stationEvents(): Observable<Triple<NavigateToStationDetailsSignal, TextResource, Boolean>> =
    filter { it.item is NavigateToStationDetailsSignal }
        .map { context ->
            val signal = context.item as NavigateToStationDetailsSignal
            // The flag is true only when the signal has a time at or before the context's now. A
            // time one minute after now gives false, a time equal to now gives true, and a missing
            // time gives false. The cast cannot fail, because the filter lets only this signal
            // type through.
            Triple(signal, TextResource.of(signal.titleRes), signal.time?.let { it <= context.now } ?: false)
        }

/** Failures, to show as snackbars. */
val Observable<RideContext<Signal>>.errors: Observable<TextResource>
    get() = mapOptional { Optional.ofNullable((it.item as? Signal.Failure)?.message) }

/**
 * Hands the stream to footerStates from app.factories unchanged, with no distinctUntilChanged
 * added here.
 */
fun Observable<RideState>.detailStates() = footerStates()

/** The ride's fare, once loaded. */
fun Observable<RideState>.fareStates(): Observable<Optional<RideFare>> =
    map { Optional.ofNullable((it as? RideState.ActiveRideState)?.data?.fare) }.distinctUntilChanged()

/** Completes once the ride was completed and a ticket can be had for it. */
fun Observable<RideState>.ticketSentEvents(): Completable =
    filter { it is RideState.ActiveRideState && it.status == RideStatus.Trip.Completed.Ticket }.firstElement().ignoreElement()

/** The ride's note for the info dialog: its booking code, once booked. */
fun Observable<RideState>.bookingCodeStates(): Observable<Optional<TextResource>> =
    map { state -> Optional.ofNullable((state as? RideState.ActiveRideState)?.data?.bookingCode?.let { TextResource.of(R.string.booking_code, it) }) }
        .distinctUntilChanged()

/** The vehicle on the map: where it is (first point of its route), and whether it is a hybrid's preview. */
fun Observable<RideState>.vehicleStates(): Observable<Optional<Pair<ApiPoint, Boolean>>> =
    map { state ->
        val ride = (state as? RideState.ActiveRideState)?.data
        // The position is the first point of the route's track, and a ride with no route, track or
        // points gives an empty Optional. The Boolean is true when the ride has no vehicle or the
        // vehicle has no model, so a ride with points and no vehicle gives (first point, true).
        Optional.ofNullable(ride?.route?.track?.points?.firstOrNull()?.let { it to (ride.vehicle?.model == null) })
    }.distinctUntilChanged()

/** The user's position on the map. */
fun Observable<RideState>.userPositions(): Observable<Optional<LatLng>> =
    map { Optional.ofNullable(it.metadata.userPosition) }.distinctUntilChanged()

/** Whether the ride can no longer be shared (it is over). */
fun Observable<RideState>.shareUnavailableStates(): Observable<Boolean> =
    map { it.kind == RideKind.Historical || (it as? RideState.ActiveRideState)?.status is RideStatus.Historical }.distinctUntilChanged()

/**
 * ofType keeps only NavigateUp signals and map { } turns each into Unit, so subscribers learn only
 * that it happened; confirmCancelEvents does the same for ConfirmCancel.
 */
fun Observable<Signal>.navigateUpEvents(): Observable<Unit> = ofType(Signal.NavigateUp::class.java).map { }

fun Observable<Signal>.editPassengersEvents(): Observable<Signal.EditPassengers> = ofType(Signal.EditPassengers::class.java)

fun Observable<Signal>.confirmCancelEvents(): Observable<Unit> = ofType(Signal.ConfirmCancel::class.java).map { }

/** The ride is over: the screen is left (a cancellation would carry its note). */
fun Observable<Signal>.cancelEvents(): Observable<Optional<Cancellation>> = ofType(Signal.Complete::class.java).map { Optional.empty() }

/**
 * Delegates wholly to mapToStrings from app.factories, and nothing here filters the signals first.
 */
fun Observable<Signal>.shuttleLinks(): Observable<String> = mapToStrings()

/** Tickets to open. */
fun Observable<Signal>.ticketsToOpen(): Observable<RideDetail> = ofType(Signal.Tickets::class.java).map { it.detail }

/**
 * Every Share signal emits its text with no distinctUntilChanged, so sharing the same text twice
 * delivers it twice.
 */
fun Observable<Signal>.sharingEvents(): Observable<String> = ofType(Signal.Share::class.java).map { it.text }

/** Where the map's camera goes: asked for, or around the stops that Show puts on the map. */
fun Observable<Signal>.updateEvents(): Observable<MapUpdate> = mapOptional { signal ->
    Optional.ofNullable(
        when (signal) {
            is Signal.Camera -> signal.update
            is Signal.Show -> listOfNotNull(signal.location.pickup, signal.location.dropoff)
                .takeIf { it.isNotEmpty() }
                ?.fold(LatLngBounds.builder()) { bounds, stop -> bounds.include(LatLng(stop.lat, stop.lng)) }
                ?.let { MapUpdate.Bounds(it.build()) }
            else -> null
        },
    )
}
