/*
 * Produces one page of ride bookings for a filter. It reads the bootstrap products, fetches the
 * rides page, checks for a current ride, and then maps each ride into a RideBooking with its set
 * of menu options. Each step returns a Failure on error before the next one starts. The options
 * depend on validation against the products, the current-ride flag, product features, receipts,
 * links and the ride's cancellable flag.
 */
package app.ride.booking

import text.TextResource
import commonres.ResourceIds
import currentride.GetCurrentRideAction
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import app.bootstrap.BootstrapRepositoryApi
import billing.options.OptionItem
import ixvilin.RideBooking
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.RidePayment
import logging.LogLevel
import logging.Logger
import ridedetail.ApiMapping
import rides.RideState
import java.time.Duration
import java.time.Instant

class GetBookingsForPageActionImpl(
    private val iokiService: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val getCurrentRideAction: GetCurrentRideAction,
    private val bookingValidator: BookingsResponseMapper,
) : GetBookingsForPageAction {

    /**
     * Because each failure returns at once, a bootstrap error means no rides request is made, and
     * a rides error means no current-ride lookup.
     */
    override suspend fun invoke(page: Int, rideFilter: ApiRideFilterType): GetBookingsForPageAction.Result {
        // Products are fetched first: mapping needs them to attach each ride's product and to run
        // bookingValidator against them.
        val products = when (val bootstrapResult = bootstrapRepository.fetchBootstrap()) {
            is BootstrapRepositoryApi.BootstrapResult.ErrorResult -> {
                return with(SeriesBookingMapper) { bootstrapResult.toFailureResult() }
            }
            is BootstrapRepositoryApi.BootstrapResult.Success -> {
                bootstrapResult.bootstrap.products
            }
        }
        val rides = when (val result = iokiService.getRides(rideFilter, page)) {
            is ApiResult.Success -> {
                result
            }
            is ApiResult.Failure.Api -> {
                logFailure(result) { "Failed to fetch rides list" }
                // API failures pass the server's message to the user via messageOf.
                return GetBookingsForPageAction.Result.Failure(userMessage = messageOf(result))
            }
            is ApiResult.Failure.Api.Intercepted -> {
                logFailure(result) { "Failed to fetch rides list" }
                return GetBookingsForPageAction.Result.Failure(null)
            }
            is ApiResult.Failure.UnknownFailure -> {
                val cause = result.error
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(this, "Failed to fetch rides list", cause)
                }
                // Unknown failures are logged at error level with the cause and carry no user
                // message.
                return GetBookingsForPageAction.Result.Failure(null)
            }
            is ApiResult.Failure.NetworkFailure -> {
                val cause = result.error
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.warn(this, "Connectivity error. Failed to fetch rides list", cause)
                }
                // Network failures are only warnings in the log, and the user gets the generic
                // connectivity text.
                return GetBookingsForPageAction.Result.Failure(
                    userMessage = TextResource.of(ResourceIds.errorConnectivity)
                )
            }
        }
        // Looked up once per page, and the same flag is applied to every ride on the page.
        val hasCurrentRide = getCurrentRideAction.getCurrentRide() != null
        // Missing meta is only logged; the page is still mapped and returned.
        if (rides.meta == null) {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "The result is missing meta data. result: $rides", null)
            }
        }
        // Without meta data more pages are assumed
        return rides.toGetBookingsForPageActionResult(page, products, hasCurrentRide, rides.meta?.lastPage?.not() ?: true)
    }

    /**
     * Maps the rides in response order and keeps the page number. hasMore is the negation of
     * meta.lastPage: lastPage false gives true, and lastPage true gives false.
     */
    private fun ApiResult.Success<List<ApiRideResponse>>.toGetBookingsForPageActionResult(
        page: Int,
        products: List<ApiProduct>,
        hasCurrentRide: Boolean,
        hasMore: Boolean,
    ) =
        GetBookingsForPageAction.Result.Success(
            page = page,
            hasMore = hasMore,
            bookings = this.data.map { ride ->
                val product = products.firstOrNull { it.id == ride.productId }!!
                // Rides from this list are never marked as failed payments; those have their own tab.
                RideBooking(
                    rideId = ride.id,
                    rideSeriesId = ride.rideSeriesId,
                    state = RideState.of(ride.state),
                    failedPayment = false,
                    pickup = ride.pickup,
                    origin = ride.origin,
                    destination = ride.destination,
                    payment = RidePayment.of(ride),
                    product = product,
                    moreOptions = buildRideActions(ride, hasCurrentRide, product, products),
                )
            }
        )

    /**
     * Options are added in a fixed order, and buildSet keeps that insertion order.
     */
    private fun buildRideActions(
        ride: ApiRideResponse,
        hasCurrentRide: Boolean,
        product: ApiProduct,
        products: List<ApiProduct>
    ): Set<OptionItem> = buildSet {
        // If no product accepts the ride, the ride gets no options, not even cancel; buildSet is
        // inline, so this return leaves buildRideActions.
        if (!products.allProductsAllow(ride)) {
            return emptySet()
        }
        // Ticket, details and the ride-detail link appear only without a current ride, and the
        // link is left out when ApiMapping gives null.
        if (!hasCurrentRide) {
            addAll(
                listOfNotNull(
                    OptionItem.Ticket(ride.id),
                    OptionItem.Details(ride.id),
                    ApiMapping.toRideDetail(ride)?.let { OptionItem.RideLink(it) },
                )
            )
            // For prebooking products an invoice is always added. A receipt is added only if the
            // origin or destination time is after now minus seven days. For example, times eight
            // and ten days ago give no receipt, while a future time counts as recent.
            if (product.features.isPrebookingEnabled) {
                addAll(
                    listOfNotNull(
                        OptionItem.Invoice(ride.id),
                        OptionItem.Receipt(ride.id).takeIf { ride.hasRecentDates() },
                    )
                )
            }
        }
        // Every receipt with a URL becomes a titled link regardless of the current-ride check, and
        // receipts without a URL are skipped.
        addAll(
            ride.receipts
                .mapNotNull { receipt ->
                    receipt.url?.let {
                        OptionItem.Link(SeriesBookingMapper.receiptTitle(receipt.type), url = it)
                    }
                }
        )
        addAll(
            listOfNotNull(
                ride.uri?.let { OptionItem.ExternalLink(it.toString()) },
                ride.rideSeriesId?.let { OptionItem.Series(it) },
            )
        )
        // Cancel depends only on the API's cancellable flag.
        if (ride.cancellable) {
            add(OptionItem.Ride(ride.id))
        }
    }

    /**
     * True when at least one product allows the ride, so the check is not limited to the ride's
     * own product.
     */
    private fun List<ApiProduct>.allProductsAllow(ride: ApiRideResponse): Boolean =
        this.any { bookingValidator.allows(product = it, ride = ride) }

    /**
     * A null time on either end counts as not recent.
     */
    private fun ApiRideResponse.hasRecentDates(): Boolean =
        this.origin.time.isRecent() || this.destination.time.isRecent()

    // True for instants within the last seven days
    private fun Instant?.isRecent(): Boolean =
        this?.isAfter(Instant.now().minus(Duration.ofDays(7))) == true
}
