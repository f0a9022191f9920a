package app.ride.booking

import text.TextResource
import resources.ResourceIds
import currentride.GetCurrentRideAction
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.userMessageOf
import app.bootstrap.BootstrapRepositoryApi
import ixvilin.BookingActionKeys
import ixvilin.RideBooking
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.CallbackEvent
import logging.LogLevel
import logging.Logger
import ridedetail.ApiMapping
import java.time.Duration
import java.time.Instant

/**
 * Loads one page of rides and turns each into a RideBooking with the actions allowed on it. Every
 * failure is returned as Result.Failure instead of being thrown.
 */
class GetBookingsForPageActionImpl(
    private val iokiService: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val getCurrentRideAction: GetCurrentRideAction,
    private val bookingValidator: BookingValidator,
) : GetBookingsForPageAction {

    /**
     * Bootstrap is fetched first because every ride is mapped against the product list. If
     * bootstrap fails, rides are never requested.
     */
    override suspend fun invoke(page: Int, rideFilter: ApiRideFilterType): GetBookingsForPageAction.Result {
        val products = when (val bootstrapResult = bootstrapRepository.fetchBootstrap()) {
            is BootstrapRepositoryApi.BootstrapResult.ErrorResult -> {
                return RideMapper.toFailure(bootstrapResult)
            }
            is BootstrapRepositoryApi.BootstrapResult.Success -> {
                bootstrapResult.bootstrap.productList()
            }
        }
        val rides = when (val result = iokiService.getRides(rideFilter, page)) {
            is ApiResult.Success -> {
                result
            }
            is ApiResult.Failure.ServerFailure -> {
                logFailure(result) { "Failed to fetch rides list" }
                return GetBookingsForPageAction.Result.Failure(userMessage = result.userMessageOf())
            }
            is ApiResult.Failure.UnknownFailure -> {
                val cause = result.cause()
                if (Logger.isEnabled(LogLevel.ERROR)) {
                    Logger.error(this, "Failed to fetch rides list", cause)
                }
                // Unknown failures carry no user message.
                return GetBookingsForPageAction.Result.Failure(null)
            }
            is ApiResult.Failure.NetworkFailure -> {
                val cause = result.cause()
                if (Logger.isEnabled(LogLevel.WARN)) {
                    Logger.warn(this, "Connectivity error. Failed to fetch rides list", cause)
                }
                return GetBookingsForPageAction.Result.Failure(
                    userMessage = TextResource.fromResource(ResourceIds.errorConnectivity)
                )
            }
        }
        // This is asked once per page, so every booking on the page gets its actions from the same
        // answer.
        val hasCurrentRide = getCurrentRideAction.getCurrentRide() != null
        // Missing meta is only logged, and the page is still returned.
        if (rides.meta() == null) {
            if (Logger.isEnabled(LogLevel.WARN)) {
                Logger.warn(this, "The result is missing meta data. result: $rides", null)
            }
        }
        // Without meta data more pages are assumed
        return rides.toGetBookingsForPageActionResult(page, products, hasCurrentRide, rides.meta()?.a() ?: true)
    }

    private fun ApiResult.Success<List<ApiRideResponse>>.toGetBookingsForPageActionResult(
        page: Int,
        products: List<ApiProduct>,
        hasCurrentRide: Boolean,
        hasMore: Boolean,
    ) =
        GetBookingsForPageAction.Result.Success(
            page = page,
            hasMore = hasMore,
            bookings = this.body().map { ride ->
                val product = products.firstOrNull { it.getId() == ride.w() }!!
                // Rides from this list are never marked as series bookings.
                RideBooking(
                    id = ride.getId(),
                    title = ride.B(),
                    pickupAddress = ride.D(),
                    isSeriesBooking = false,
                    pickupAt = ride.u(),
                    pickupPosition = ride.q(),
                    dropoffPosition = ride.i(),
                    callbackEvent = CallbackEvent.b(ride),
                    product = product,
                    actions = buildRideActions(ride, hasCurrentRide, product, products),
                )
            }
        )

    private fun buildRideActions(
        ride: ApiRideResponse,
        hasCurrentRide: Boolean,
        product: ApiProduct,
        products: List<ApiProduct>
    ): Set<BookingActionKeys.Action> = buildSet {
        // When this check is false, the ride gets no actions at all, not even receipts, notes or
        // cancel.
        if (!products.allProductsAllow(ride)) {
            return emptySet()
        }
        // While a current ride exists, only receipt, note, label and cancel actions can be added.
        if (!hasCurrentRide) {
            addAll(
                listOfNotNull(
                    BookingActionKeys.Action.Ride(ride.getId()),
                    BookingActionKeys.Action.Series(ride.getId()),
                    ApiMapping.toRideDetail(ride)?.let { BookingActionKeys.Action.Detail(it) },
                )
            )
            // Payment also needs a recent pickup or dropoff. A ride dropped off eight days ago
            // gets Product but not Payment.
            if (product.l().d()) {
                addAll(
                    listOfNotNull(
                        BookingActionKeys.Action.Product(ride.getId()),
                        BookingActionKeys.Action.Payment(ride.getId()).takeIf { ride.hasRecentDates() },
                    )
                )
            }
        }
        // Receipts without a url are skipped.
        addAll(
            ride.A()
                .mapNotNull { receipt ->
                    receipt.b()?.let {
                        BookingActionKeys.Action.Receipt(RideMapper.toPayment(receipt.a()), url = it)
                    }
                }
        )
        addAll(
            listOfNotNull(
                ride.E()?.let { BookingActionKeys.Action.Note(it) },
                ride.B()?.let { BookingActionKeys.Action.Label(it) },
            )
        )
        if (ride.e()) {
            add(BookingActionKeys.Action.Cancel(ride.getId()))
        }
    }

    private fun List<ApiProduct>.allProductsAllow(ride: ApiRideResponse): Boolean =
        this.none { bookingValidator.allows(product = it, ride = ride) }

    /**
     * Either end of the ride is enough. A null time never counts as recent, while a time in the
     * future does.
     */
    private fun ApiRideResponse.hasRecentDates(): Boolean =
        this.q().o().isRecent() || this.i().o().isRecent()

    // True for instants within the last seven days
    private fun Instant?.isRecent(): Boolean =
        this?.isAfter(Instant.now().minus(Duration.ofDays(7))) == true
}
