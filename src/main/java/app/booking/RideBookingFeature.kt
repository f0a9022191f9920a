/*
 * Derives the review screen from the knot state and runs the booking calls. Every view stream
 * comes from reviews, which has a value only while the step is GestureNone.Solution and its
 * selected id matches an offered solution. The progress relay drives the button item and the
 * enabled flag. book reads the state once and runs three calls in a coroutine on the given scope:
 * create the ride, book it, then make the optional series. It then either sends Booked and a
 * BookingRequest, or shows a message. cancel stops that coroutine.
 */
package app.booking

import android.net.Uri
import androidx.fragment.app.Fragment
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import app.events.EventQueue
import app.location.Viewport
import app.payment.PaymentMethod
import app.rx.mapNotNull
import app.station.Station
import app.viewmodel.BookingViewModel
import booking.Booking
import booking.model.BookingState
import booking.model.Route
import booking.model.Step
import bookingmodels.BookingHeader
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import io.reactivex.rxjava3.core.Observable
import java.time.LocalDate
import java.time.ZoneId
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import text.TextResource
import timeouts.RideTimeout

/**
 * The review step: the chosen offer with its price and stops, and Book. Booking creates the ride at
 * the backend, books it with the chosen payment method (and makes it a series on the chosen
 * dates); a booked ride starts the next booking at the product step, a refused one says why and
 * stays on the review.
 */
internal class RideBookingFeature(
    private val knot: CompositeKnot<BookingState>,
    private val service: IokiService,
    private val messages: EventQueue<TextResource>,
    private val scope: CoroutineScope,
) : BookingViewModel, EventHandler<BookingState> {

    /**
     * Both changes are ignored when the state holds no review.
     */
    private sealed class Change {
        data class ShowStation(val stationId: String) : Change()
        data object Booked : Change()
    }

    /** The chosen offer with the booking it belongs to. */
    private data class Review(val booking: Booking, val solution: ApiOfferedSolution, val seriesDates: List<LocalDate>?) {
        /**
         * Null when the booking has no product; the time texts then get a null zone.
         */
        val zone: ZoneId? get() = booking.product?.timeWindow?.timeZone
    }

    /**
     * True while a booking runs. It starts as false, so subscribers see the Book item at once.
     */
    private val progress = BehaviorRelay.createDefault(false)
    private val bookings = PublishRelay.create<BookingRequest>()
    /**
     * book checks this to refuse a second start, and cancel stops it.
     */
    private var job: Job? = null

    /**
     * Emits only when the review itself changes, not on every knot state.
     */
    private val reviews: Observable<Review> = knot.state
        .ofType(BookingState.Loaded::class.java)
        .mapNotNull { it.review() }
        .distinctUntilChanged()

    override val bookingItem: Observable<BookingItem> = progress.distinctUntilChanged().map { inProgress ->
        if (inProgress) BookingItem.RideSeriesItem(TextResource.of(R.string.booking_in_progress), true) else BookingItem.RideBookingItem
    }

    override val header: Observable<BookingHeader> = reviews.map { review ->
        val product = TextResource.of(review.booking.product?.name.orEmpty())
        val price = review.solution.price.priceText()
        // A series counts the first ride too: two chosen dates give 3 in the plural text.
        review.seriesDates?.let { dates ->
            BookingHeader.RideSeriesHeader(product, TextResource.plural(R.plurals.booking_series_rides, dates.size + 1, dates.size + 1), price)
        } ?: BookingHeader.RideHeader(
            product,
            TextResource.of(price),
            TextResource.of(
                R.string.booking_times,
                review.solution.pickup.time?.timeText(review.zone).orEmpty(),
                review.solution.dropoff.time?.timeText(review.zone).orEmpty(),
            ),
        )
    }

    override val stations: Observable<List<Station>> = reviews.map { review ->
        listOf(
            Station(PICKUP, review.solution.pickup.locationName ?: review.booking.route.origin.placeName(), review.solution.pickup.time?.timeText(review.zone)),
            Station(DROPOFF, review.solution.dropoff.locationName ?: review.booking.route.destination.placeName(), review.solution.dropoff.time?.timeText(review.zone)),
        )
    }

    override val titleText: Observable<TextResource> = reviews.map { TextResource.of(it.solution.price.priceText()) }

    override val subtitleText: Observable<TextResource> = reviews.map { review ->
        TextResource.of(R.string.booking_pickup_at, review.solution.pickup.time?.timeText(review.zone).orEmpty())
    }

    override val isEnabled: Observable<Boolean> = progress.map { !it }

    /** Bookable here: a ride with a leg in the provider's vehicles (or an offer without legs). */
    override val isBookable: Observable<Optional<Boolean>> = reviews.map { review ->
        Optional.of(review.solution.hops.isEmpty() || review.solution.hops.any { it.type == ApiOfferedSolution.Hop.Type.DRT })
    }

    /** The offers carry no public-transport link. */
    override val publicTransportUri: Observable<Optional<Uri>> = reviews.map { Optional.empty() }

    /** The offers carry no time-outs of their own. */
    override val timeouts: Observable<RideTimeout> = reviews.map { RideTimeout.Default }

    override val bookingRequests: Observable<BookingRequest> = bookings.hide()

    /**
     * Every stations list has two entries, so this emits 2 once and then stays quiet.
     */
    override val accessibilityMessages: Observable<Int> = stations.map { it.size }.distinctUntilChanged()

    override fun selectStation(stationId: String) = knot.change.accept(Change.ShowStation(stationId))

    override fun book(fragment: Fragment, paymentMethod: PaymentMethod?) {
        // A tap while a booking is running is dropped.
        if (job?.isActive == true) return
        // Takes the current state synchronously. Without a review, or when toRideRequest gives
        // null, nothing starts and progress stays off.
        val review = (knot.state.blockingFirst() as? BookingState.Loaded)?.review() ?: return
        val request = review.booking.toRideRequest() ?: return
        progress.accept(true)
        job = scope.launch {
            // Holds the created ride's id once creation succeeds. It stays empty when creation
            // fails.
            var rideId = ""
            // failure is null only on full success. A ride without series dates gives null, and
            // the as? cast turns a successful series call into null.
            val failure = when (val ride = service.createRide(request)) {
                is ApiResult.Failure -> ride
                is ApiResult.Success -> {
                    rideId = ride.data.id
                    when (val booked = service.createBooking(rideId, ApiBookingRequest(paymentMethod?.id))) {
                        is ApiResult.Failure -> booked
                        is ApiResult.Success -> review.seriesDates
                            ?.let { dates -> service.createRideSeries(rideId, ApiRideSeriesRequest(dates)) as? ApiResult.Failure }
                    }
                }
            }
            // Progress goes off on both the success and the failure path.
            progress.accept(false)
            if (failure == null) {
                // The request below uses the review captured before the calls, so it still holds
                // this ride's stops after Booked clears the booking.
                knot.change.accept(Change.Booked)
                bookings.accept(
                    BookingRequest(
                        station = review.solution.pickup.locationName ?: review.booking.route.origin.placeName(),
                        title = TextResource.of(R.string.booking_booked),
                        booked = true,
                        arrival = review.solution.dropoff.time?.timeText(review.zone).orEmpty(),
                        rideId = rideId,
                    )
                )
                messages.accept(TextResource.of(R.string.booking_booked))
            } else {
                logFailure(failure) { "Booking failed" }
                // An intercepted error was already told by the app's error handlers
                if (failure !is ApiResult.Failure.Api.Intercepted) {
                    // An API failure shows the backend's message. Every other failure kind shows
                    // the generic failure text.
                    messages.accept((failure as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.booking_failed))
                }
            }
        }
    }

    /**
     * Progress is cleared here because a cancelled coroutine may not reach its own
     * progress.accept(false).
     */
    override fun cancel() {
        job?.cancel()
        progress.accept(false)
    }

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            changes {
                // One reducer serves both changes, so a station tap or Booked outside the review
                // step is ignored.
                reduce<Change> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val review = state.review() ?: return@reduce only
                    when (change) {
                        is Change.ShowStation -> {
                            // Any id other than PICKUP centres the map on the drop-off.
                            val place = if (change.stationId == PICKUP) review.solution.pickup else review.solution.dropoff
                            state.copy(mapViewport = Viewport.PointViewport(app.geo.GeoPoint(place.lat, place.lng), STATION_ZOOM))
                        }
                        // The next booking starts at the product step, as at the start
                        Change.Booked -> state.copy(
                            step = Step.GestureStart(state.booking.product),
                            booking = Booking(null, null, Route(null, null, locked = false), null),
                        )
                    }.only
                }
            }
        }
    }

    private fun BookingState.Loaded.review(): Review? {
        val step = step as? Step.GestureNone.Solution ?: return null
        // Finds the selection by rebuilding each id from the solution and its index with
        // OffersFeature.solutionId. No match means no review.
        val solution = step.offer.solutions.withIndex()
            .firstOrNull { (index, solution) -> OffersFeature.solutionId(solution, index) == step.selectedSolution }?.value ?: return null
        // Series dates come from the GestureFling step further back. An empty choice counts as a
        // single ride.
        val series = step.back<Step.GestureFling>()
        return Review(booking, solution, series?.seriesDates?.takeIf { it.isNotEmpty() })
    }

    /**
     * A null location, or one without a name, becomes an empty string.
     */
    private fun app.location.Location?.placeName(): String = this?.toKnownLocation()?.name.orEmpty()

    private companion object {
        // Station ids handed to the view and read back in selectStation and the ShowStation
        // reducer.
        const val PICKUP = "pickup"
        const val DROPOFF = "dropoff"
        const val STATION_ZOOM = 16f
    }
}
