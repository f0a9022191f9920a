/*
 * Asks the backend for a new fare for a product and a set of passengers, and turns the outcome
 * into a ResultWrapper. Passengers are first mapped to the API selection form. handleResult then
 * routes the service result to one of four branches: success, response error, network error or
 * unexpected error. Each branch yields either a NewFare or an AppError.
 */
package app.ride

import app.api.IokiService
import api.handleResult
import app.api.logFailure
import app.api.messageOf
import com.dormeria.lib.api.v1.models.ApiFareResponse
import domain.Passenger
import domain.toApiPassengerSelection
import errors.AppError
import logging.LogLevel
import logging.Logger
import payment.FareRequest
import result.ResultWrapper
import result.success

class NewFareCalculator(
    private val iokiService: IokiService,
) : FareCalculator {
    override suspend fun calculateNewFare(productId: String, passengers: List<Passenger>): ResultWrapper<NewFare> {
        val apiPassengerSelection = passengers.map { it.toApiPassengerSelection() }

        // On success, the response price's amount and currency are copied into a FareRequest.
        // isEstimate is true only when the response type is ESTIMATE, so any other type counts as
        // a firm price.
        return iokiService.calculateNewFare(
            productId = productId,
            passengers = apiPassengerSelection,
        ).handleResult(
            onSuccess = { response ->
                val newPrice = FareRequest(amount = response.price.amount, currency = response.price.currency)
                val isEstimate = response.type == ApiFareResponse.Type.ESTIMATE
                success(NewFare(newPrice, isEstimate))
            },
            onResponseError = { failure ->
                logFailure(failure) { "Failed to calculate new fare" }
                if (messageOf(failure) != null) {
                    // A message read from the failed response becomes the error. When there is
                    // none, the unknown error is used.
                    AppError.from(messageOf(failure)!!)
                } else {
                    AppError.unknownError()
                }
            },
            onNetworkError = { failure ->
                if (Logger.isLoggable(LogLevel.WARN)) {
                    // Network failures are logged at warn level, and only when that level is
                    // enabled. They are reported as a network error, not as unknown.
                    Logger.warn(this@NewFareCalculator, "Failed to calculate new fare", failure.error)
                }
                AppError.networkError()
            },
            onUnexpectedError = { failure ->
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    // Any failure that fits no other branch is logged at error level and surfaces
                    // as the unknown error.
                    Logger.error(this@NewFareCalculator, "Failed to calculate new fare", failure.error)
                }
                AppError.unknownError()
            },
        )
    }
}
