/*
 * Builds the booking's first loaded state from the bootstrap's products and the station list.
 * attach registers one event source, load, which emits at most one Loaded value. Its reducer turns
 * Idle into the product step for the first product, with a route from the start origin and
 * destination and a starting map viewport; an already loaded state only takes the new stations.
 * Each product passes through toProduct, which derives its time window from the time provider, so
 * the default time depends on when load runs.
 */
package app.booking

import app.rideoptions.RideOption
import com.dormeria.lib.api.v1.models.ApiPassengerOption
import ride.RideConstraints

import app.animation.AnimationState
import app.api.ApiResult
import app.api.IokiService
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.awaitBootstrapResponse
import app.geo.Coordinate
import app.geo.GeoPoint
import app.location.Location
import app.location.Viewport
import app.mapping3.alignedNowInstant
import app.time.TimeProvider
import app.trip.BookingTime
import app.trip.TripPoint
import booking.Booking
import booking.model.BookingArea
import booking.model.BookingState
import booking.model.Product
import booking.model.Route
import booking.model.SeriesBookings
import booking.model.Step
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiStationResponse
import com.dormeria.lib.api.v1.models.ApiStationsRequest
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.rx3.rxMaybe

/**
 * Loads what the booking starts from, the provider's products and the stations, and opens the
 * product step. A route given at the start (origin and destination) is kept for the place steps.
 */
internal class BookingStartFeature(
    private val service: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val timeProvider: TimeProvider,
    private val origin: Location?,
    private val destination: Location?,
) : EventHandler<BookingState> {

    /**
     * ORIGIN_ZOOM is the zoom used when the map opens on the given origin instead of on a service
     * area.
     */
    private companion object {
        const val ORIGIN_ZOOM = 16f
    }

    /**
     * The single result of load; its products list is never empty, because load ends empty when
     * there are no products.
     */
    private data class Loaded(val products: List<Product>, val stations: List<ApiStationResponse>)

    /**
     * registerPrime<Loaded> binds this source and the reducer below to the knot; it runs once,
     * when the feature is attached.
     */
    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Loaded> {
            events {
                // load is a Maybe, so an empty result emits nothing and the state stays Idle;
                // otherwise this source emits once.
                source { load().toObservable() }
            }
            changes {
                // products.first() cannot throw here, because load never builds Loaded with an
                // empty list. In Idle, the viewport from startViewport wins; when it is null, the
                // viewport Idle already had is kept. In Loaded, only the stations are replaced,
                // and the step, booking and map stay as they are.
                reduce<Loaded> { change ->
                    when (this) {
                        is BookingState.Idle -> BookingState.Loaded(
                            step = Step.GestureStart(change.products.first()),
                            booking = Booking(null, null, Route(origin, destination, locked = false), null),
                            products = change.products,
                            stations = AnimationState.AnimationSuccess(change.stations),
                            mapViewport = startViewport(change.products.first()) ?: mapViewport,
                            mapMovement = mapMovement,
                            buttonVisibility = buttonVisibility,
                        ).only
                        is BookingState.Loaded -> copy(stations = AnimationState.AnimationSuccess(change.stations)).only
                    }
                }
            }
        }
    }

    /** The map starts at the given origin, else over the first product's service area. */
    private fun startViewport(product: Product): Viewport? =
        origin?.let { Viewport.PointViewport(it.point, ORIGIN_ZOOM) }
            ?: product.area?.area?.value?.coordinates?.flatten()?.flatten()?.takeIf { it.isNotEmpty() }?.let { points ->
                Viewport.BoundsViewport(
                    Coordinate(
                        GeoPoint(points.minOf { it[1] }, points.minOf { it[0] }),
                        GeoPoint(points.maxOf { it[1] }, points.maxOf { it[0] }),
                    )
                )
            }

    /** Nothing when the provider has no products or the bootstrap fails: the sheet keeps loading. */
    private fun load() = rxMaybe {
        // With no bootstrap response the Maybe ends empty before any stations request is made.
        val bootstrap = awaitBootstrapResponse(bootstrapRepository) ?: return@rxMaybe null
        // A failed stations call does not stop loading: the stations fall back to an empty list
        // below while the products still load.
        val stations = service.getStations(ApiStationsRequest(null, null, null, null, null, null))
        // The ifEmpty return ends the Maybe empty when the bootstrap has no products; the
        // reducer's products.first() relies on this.
        Loaded(
            products = bootstrap.products.map { it.toProduct() }.ifEmpty { return@rxMaybe null },
            stations = (stations as? ApiResult.Success)?.data.orEmpty(),
        )
    }

    /**
     * Converts one API product: its minute counts become Durations, its area becomes a lazily held
     * BookingArea keyed by the product id, and its extras become ride options.
     */
    private fun ApiProduct.toProduct(): Product {
        // A timeStepMinutes of 15 gives a 15-minute step, which is used both to align the earliest
        // time and as the window's time step.
        val step = Duration.ofMinutes(timeStepMinutes.toLong())
        val minLead = Duration.ofMinutes(minPrebookingMinutes.toLong())
        // The first time offered for a prebooking: the earliest bookable step
        val earliest = timeProvider.alignedNowInstant(timeZone, step).plus(minLead)
        // Example: if alignedNowInstant returns 10:15 and minPrebookingMinutes is 30, the default
        // is a 10:45 departure in the product's zone. With prebooking disabled, maxLeadTime is
        // zero.
        return Product(
            id = id,
            name = name,
            area = area?.let { BookingArea(id, lazyOf(it)) },
            timeWindow = SeriesBookings(
                timeZone = timeZone,
                timeStep = step,
                minLeadTime = minLead,
                maxLeadTime = if (features.isPrebookingEnabled) Duration.ofMinutes(maxPrebookingMinutes.toLong()) else Duration.ZERO,
                immediateBookingAllowed = immediateBookingAllowed,
                defaultTime = BookingTime.Specific(LocalDateTime.ofInstant(earliest, timeZone), TripPoint.Departure),
                timeProvider = timeProvider,
            ),
            requiresFixedStation = requiresFixedStation,
            constraints = RideConstraints.of(this),
            rideOptions = extras.map { it.toRideOption() },
        )
    }

    /** A product's extra as a ride option, none chosen yet. */
    private fun ApiPassengerOption.toRideOption(): RideOption {
        // Only the type "luggage" is put in STORAGE; every other type falls into FALLBACK.
        val category = if (type == "luggage") RideOption.Category.STORAGE else RideOption.Category.FALLBACK
        // This when is used as a value, so it must cover every Kind; a new kind will not compile
        // until it is mapped here. Each option keeps the extra's type and title.
        return when (kind) {
            ApiPassengerOption.Kind.BOOLEAN -> RideOption.BooleanOption(type, title, category, null)
            ApiPassengerOption.Kind.INTEGER -> RideOption.IntegerOption(type, title, category, null)
            ApiPassengerOption.Kind.STRING -> RideOption.StringOption(type, title, category, null)
        }
    }
}
