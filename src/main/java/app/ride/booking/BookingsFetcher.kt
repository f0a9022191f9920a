/*
 * Loads ride series in three steps: products from the bootstrap, then every active ride page by
 * page, then each distinct series those rides name. Any failed step returns a Failure at once, and
 * everything gathered so far is dropped.
 */
package app.ride.booking

import app.api.ApiResult
import app.api.IokiService
import app.api.messageOf
import app.bootstrap.BootstrapRepositoryApi
import app.ride.booking.SeriesBookingMapper.buildSeriesBookingSet
import app.ride.booking.SeriesBookingMapper.toFailureResult
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.ApiRideResponse
import ixvilin.RideSeriesBooking

/**
 * Loads the user's ride series: the series of every upcoming ride that belongs to one, each with
 * the route and product of that ride.
 */
class BookingsFetcher(
    private val iokiService: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
) : SeriesBookingsAction {

    override suspend fun fetchSeriesBookings(): SeriesBookingsAction.SeriesBookingsResult {
        val products = when (val bootstrap = bootstrapRepository.fetchBootstrap()) {
            is BootstrapRepositoryApi.BootstrapResult.ErrorResult ->
                return SeriesBookingsAction.SeriesBookingsResult.Failure(bootstrap.toFailureResult().userMessage)
            is BootstrapRepositoryApi.BootstrapResult.Success -> bootstrap.bootstrap.products
        }
        val rides = mutableListOf<ApiRideResponse>()
        var page = 1
        // page++ sends 1, then 2, and so on. The loop goes on only while meta says lastPage is
        // false, so a missing meta or flag stops after that page.
        do {
            val result = iokiService.getRides(ApiRideFilterType.ACTIVE, page++)
            if (result !is ApiResult.Success) return failure(result)
            rides += result.data
        } while (result.meta?.lastPage == false)
        // distinctBy keeps the first listed ride of each series, and that ride supplies the
        // series' route and product. Because map is inline, the else branch returns from the whole
        // method at the first failed series. first throws if no bootstrap product has the ride's
        // product id.
        val bookings = rides.filter { it.rideSeriesId != null }.distinctBy { it.rideSeriesId }.map { ride ->
            when (val series = iokiService.getRideSeries(ride.rideSeriesId!!)) {
                is ApiResult.Success -> RideSeriesBooking(
                    id = series.data.id,
                    origin = ride.origin,
                    destination = ride.destination,
                    product = products.first { it.id == ride.productId },
                    dates = series.data.dates,
                    moreOptions = series.data.buildSeriesBookingSet(),
                )
                else -> return failure(series)
            }
        }
        return SeriesBookingsAction.SeriesBookingsResult.Success(bookings)
    }

    /**
     * Only an Api failure can carry the backend's message; any other failure gives a Failure with
     * a null message.
     */
    private fun failure(result: ApiResult<*>) =
        SeriesBookingsAction.SeriesBookingsResult.Failure((result as? ApiResult.Failure.Api)?.let(::messageOf))
}
