/*
 * A suspending call that returns Valid, the backend's messages, or a failure inside ResultWrapper.
 */
package app.ride

import result.ResultWrapper

/** Asks the backend whether a ride can be offered for the request's passengers. */
interface RideInquiry {
    suspend fun inquireRide(validationRequest: ValidationRequest): ResultWrapper<ValidationResult>
}
