/*
 * Helpers for the booking code: a cancel option for a ride series, a link title for each receipt
 * type, and the mapping of bootstrap errors to a page Failure.
 */
package app.ride.booking

import app.bootstrap.BootstrapRepositoryApi.BootstrapResult.ErrorResult
import billing.options.OptionItem
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse
import text.TextResource

object SeriesBookingMapper {

    /**
     * Holds one Cancel option when any ride of the series can be cancelled. Otherwise the set is
     * empty.
     */
    fun ApiRideSeriesResponse.buildSeriesBookingSet(): Set<OptionItem> = buildSet {
        // The option carries the series id, not the id of any ride.
        this@buildSeriesBookingSet.rides.any { it.cancellable }.let {
            if (it) {
                addAll(
                    listOf(
                        OptionItem.Cancel(this@buildSeriesBookingSet.id),
                    )
                )
            }
        }
    }

    /** The link text of a ride's document of the given type. */
    fun receiptTitle(type: ApiRideResponse.Receipt.Type): TextResource = when (type) {
        // Being an exhaustive when, a new receipt type won't compile until it gets a title here.
        ApiRideResponse.Receipt.Type.RECEIPT -> TextResource.of(R.string.ride_receipt)
        ApiRideResponse.Receipt.Type.INVOICE -> TextResource.of(R.string.ride_invoice)
    }

    /**
     * Connectivity and Generic bootstrap errors give no user message, unlike a network failure of
     * the rides call, which shows the connectivity text.
     */
    fun ErrorResult.toFailureResult(): GetBookingsForPageAction.Result.Failure = when (this) {
        is ErrorResult.Api -> {
            GetBookingsForPageAction.Result.Failure(userMessage = this.message)
        }
        is ErrorResult.Api.Intercepted -> {
            GetBookingsForPageAction.Result.Failure(userMessage = null)
        }
        ErrorResult.Connectivity -> {
            GetBookingsForPageAction.Result.Failure(userMessage = null)
        }
        ErrorResult.Generic -> {
            GetBookingsForPageAction.Result.Failure(userMessage = null)
        }
    }
}
