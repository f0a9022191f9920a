package app.ride.booking

import app.bootstrap.BootstrapRepositoryApi.BootstrapResult.ErrorResult
import ixvilin.BookingActionKeys
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse

object SeriesBookingMapper {

    /**
     * Holds one Series.Action when any element of g() has e() true. Otherwise the set is empty.
     */
    fun ApiRideSeriesResponse.buildSeriesBookingSet(): Set<BookingActionKeys.Series> = buildSet {
        this@buildSeriesBookingSet.g().any { it.e() }.let {
            if (it) {
                addAll(
                    listOf(
                        BookingActionKeys.Series.Action(this@buildSeriesBookingSet.d()),
                    )
                )
            }
        }
    }

    /**
     * Only Api errors pass their message on. Connectivity and generic errors give a Failure with
     * no message.
     */
    fun ErrorResult.toFailureResult(): BookingsPageResult.Failure = when (this) {
        is ErrorResult.Api -> {
            BookingsPageResult.Failure(userMessage = this.message)
        }
        is ErrorResult.Api.Intercepted -> {
            BookingsPageResult.Failure(userMessage = null)
        }
        ErrorResult.Connectivity -> {
            BookingsPageResult.Failure(userMessage = null)
        }
        ErrorResult.Generic -> {
            BookingsPageResult.Failure(userMessage = null)
        }
    }
}
