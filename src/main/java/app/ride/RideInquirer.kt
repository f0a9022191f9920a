package app.ride

import app.api.IokiService
import app.api.foldApiResult
import app.api.getErrorText
import app.api.logFailure
import booking.TripPoint
import booking.toApiPassengerSelection
import booking.toInstant
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryResponse
import domain.DomainResult
import location.Location
import logging.LogLevel
import logging.Logger
import result.ResultUtils
import result.ResultWrapper
import java.time.Instant

class RideInquirer(
    private val iokiService: IokiService,
) : RideInquiry {
    override suspend fun inquireRide(validationRequest: ValidationRequest): ResultWrapper<BookingsProvider> {
        val apiRequest = validationRequest.toRideInquiryRequest()

        return iokiService.inquireRide(apiRequest).foldApiResult(
            onSuccess = { response ->
                ResultUtils.success(response.toRideInquiryResult())
            },
            onConnectivityFailure = { failure ->
                logFailure(failure) { "Ride inquiry failed" }
                failure.getErrorText()?.let { message -> DomainResult.errorWithMessage(message) }
                    ?: DomainResult.unknownError()
            },
            onNetworkFailure = { failure ->
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.warn(this@RideInquirer, "Ride inquiry failed", failure.exception)
                }
                DomainResult.networkError()
            },
            onUnknownFailure = { failure ->
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(this@RideInquirer, "Ride inquiry failed", failure.exception)
                }
                DomainResult.unknownError()
            },
        )
    }

    /**
     * One bookingTime feeds both ends: origin takes its Departure instant and destination its
     * Arrival instant.
     */
    private fun ValidationRequest.toRideInquiryRequest() =
        ApiRideInquiryRequest(
            productId = productId,
            origin = origin.toRideLocation(bookingTime.toInstant(TripPoint.Departure)),
            destination = destination.toRideLocation(bookingTime.toInstant(TripPoint.Arrival)),
            passengerSelection = passengers.map { it.toApiPassengerSelection() },
        )

    /**
     * BookingsProvider.Empty is returned whenever d() is empty, and the mapping is then not run.
     */
    private fun ApiRideInquiryResponse.toRideInquiryResult(): BookingsProvider =
        if (d().isEmpty()) {
            BookingsProvider.Empty
        } else {
            BookingsProvider.Loaded(BookingsStreamAction.mapBookings(a()))
        }

    /**
     * The arguments are positional, so their order must match the Location constructor exactly.
     * The two nulls leave those fields unset.
     */
    private fun Location.KnownLocation.toRideLocation(time: Instant): ApiRideInquiryRequest.Location {
        return ApiRideInquiryRequest.Location(
            coordinates.latitude,
            coordinates.longitude,
            name,
            locationType,
            null,
            address,
            district,
            postalCode,
            countryCode,
            time,
            null,
        )
    }
}
