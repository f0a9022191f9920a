/*
 * Checks a planned ride with the backend before booking. A ValidationRequest is converted into an
 * inquiry request whose origin and destination carry coordinates, name and a time derived from the
 * booking time. The request goes through the service, and the response becomes either Valid or a
 * set of messages. Failures become AppErrors as in the fare calculation: the server message or
 * unknown for response errors, network for network errors, and unknown otherwise.
 */
package app.ride

import app.api.IokiService
import api.handleResult
import app.api.logFailure
import app.api.messageOf
import app.location.Location
import app.trip.TripPoint
import app.trip.toInstant
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryResponse
import domain.toApiPassengerSelection
import errors.AppError
import logging.LogLevel
import logging.Logger
import result.ResultWrapper
import result.success
import java.time.Instant

class RideInquirer(
    private val iokiService: IokiService,
) : RideInquiry {
    override suspend fun inquireRide(validationRequest: ValidationRequest): ResultWrapper<ValidationResult> {
        val apiRequest = validationRequest.toRideInquiryRequest()

        // Only the response error branch goes through logFailure. Network and unexpected failures
        // are logged here, and only when their level is enabled.
        return iokiService.inquireRide(apiRequest).handleResult(
            onSuccess = { response ->
                success(response.toRideInquiryResult())
            },
            onResponseError = { failure ->
                logFailure(failure) { "Ride inquiry failed" }
                messageOf(failure)?.let { message -> AppError.from(message) }
                    ?: AppError.unknownError()
            },
            onNetworkError = { failure ->
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.warn(this@RideInquirer, "Ride inquiry failed", failure.error)
                }
                AppError.networkError()
            },
            onUnexpectedError = { failure ->
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(this@RideInquirer, "Ride inquiry failed", failure.error)
                }
                AppError.unknownError()
            },
        )
    }

    /**
     * bookingTime.toInstant is asked once for the Departure point and once for the Arrival point,
     * so each end gets its own time from the same booking time.
     */
    private fun ValidationRequest.toRideInquiryRequest() =
        ApiRideInquiryRequest(
            productId = productId,
            origin = origin.toRideLocation(bookingTime.toInstant(TripPoint.Departure)),
            destination = destination.toRideLocation(bookingTime.toInstant(TripPoint.Arrival)),
            passengerSelection = passengers.map { it.toApiPassengerSelection() },
        )

    /**
     * ValidationResult.Valid is returned whenever errors is empty, and the mapping is then not run.
     */
    private fun ApiRideInquiryResponse.toRideInquiryResult(): ValidationResult =
        if (errors.isEmpty()) {
            ValidationResult.Valid
        } else {
            // All errors are passed together to messagesOf, and a single Messages result wraps
            // what it returns.
            ValidationResult.Messages(ValidationResult.messagesOf(errors))
        }

    /**
     * The place's coordinates and name; time is null at the end whose time the backend picks.
     */
    private fun Location.KnownLocation.toRideLocation(time: Instant?): ApiLocation {
        return ApiLocation(
            lat = point.latitude,
            lng = point.longitude,
            locationName = name,
            time = time,
        )
    }
}
