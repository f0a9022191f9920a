package app.ride

import app.api.IokiService
import app.api.foldApiResult
import app.api.getErrorText
import app.api.logFailure
import booking.Booking
import booking.toApiPassengerSelection
import com.dormeria.lib.api.v1.models.ApiFareResponse
import domain.DomainResult
import logging.LogLevel
import logging.Logger
import payment.FareRequest
import result.ResultUtils
import result.ResultWrapper

class NewFareCalculator(
    private val iokiService: IokiService,
) : FareCalculator {
    /**
     * Each booking becomes one API passenger selection, in list order. An empty list is sent as
     * is.
     */
    override suspend fun calculateNewFare(productId: String, passengers: List<Booking>): ResultWrapper<NewFare> {
        val apiPassengerSelection = passengers.map { it.toApiPassengerSelection() }

        return iokiService.calculateNewFare(
            identifier = productId,
            points = apiPassengerSelection,
        ).foldApiResult(
            onSuccess = { response ->
                val newPrice = FareRequest(amount = response.b().a(), currency = response.b().b())
                val isEstimate = response.c() == ApiFareResponse.a_2.ESTIMATE
                ResultUtils.success(NewFare(newPrice, isEstimate))
            },
            onConnectivityFailure = { failure ->
                logFailure(failure) { "Failed to calculate new fare" }
                if (failure.getErrorText() != null) {
                    // The server's error text is shown when present. Without it the result falls
                    // back to unknownError, so no blank message reaches the caller.
                    DomainResult.errorWithMessage(failure.getErrorText()!!)
                } else {
                    DomainResult.unknownError()
                }
            },
            onNetworkFailure = { failure ->
                if (Logger.isLoggable(LogLevel.WARN)) {
                    // Network failures log at WARN and unknown failures at ERROR. The isLoggable
                    // check skips the logging call when that level is off.
                    Logger.warn(this@NewFareCalculator, "Failed to calculate new fare", failure.exception)
                }
                DomainResult.networkError()
            },
            onUnknownFailure = { failure ->
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(this@NewFareCalculator, "Failed to calculate new fare", failure.exception)
                }
                DomainResult.unknownError()
            },
        )
    }
}
