/*
 * A ride as the backend returns it: its state as a raw string, origin and destination, passengers
 * and an optional price. Many parts have defaults (null, empty, false or 0), such as pickup,
 * dropoff, vehicle, route, driver, receipts, fare and the offered solution. RidePayment.of derives
 * its payment from price alone.
 */
package com.dormeria.lib.api.v1.models

import android.net.Uri
import com.squareup.moshi.Json
import java.time.Instant

/**
 * A ride; [vehiclePosition] is known once a vehicle is dispatched.
 */
data class ApiRideResponse(
    val id: String,
    val productId: String,
    val state: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val passengers: List<PassengerSelection>,
    val price: ApiMoney?,
    val vehiclePosition: ApiPoint?,
    val pickup: ApiLocation? = null,
    val uri: Uri? = null,
    val rideSeriesId: String? = null,
    val cancellable: Boolean = false,
    val receipts: List<Receipt> = emptyList(),
    val version: Int = 0,
    val dropoff: ApiLocation? = null,
    val booking: ApiBooking? = null,
    val paymentMethod: ApiPaymentMethodResponse? = null,
    val fare: ApiFareResponse? = null,
    val createdAt: Instant? = null,
    val vehicle: ApiVehicle? = null,
    val route: Route? = null,
    val terminals: List<ApiLocation>? = null,
    val driver: ApiDriver? = null,
    val offeredSolution: ApiOfferedSolution? = null,
    val options: List<ApiOption> = emptyList(),
    val driverNote: String? = null,
) {
    /** A document of the ride; [url] is where it can be fetched once it exists. */
    data class Receipt(val type: Type, val url: String?) {
        /**
         * JSON values are lowercase, "receipt" and "invoice"; any other value fails to decode.
         */
        enum class Type {
            @Json(name = "receipt") RECEIPT,
            @Json(name = "invoice") INVOICE,
        }
    }

    /** The vehicle's path on the way to the pickup and on the trip. */
    data class Route(val track: ApiTrack?)

    /** Read and written by [ApiRideResponse_PassengerSelectionJsonAdapter]. */
    data class PassengerSelection(
        val type: String,
        val options: List<ApiOption>,
        val firstName: String?,
        val lastName: String?,
    )
}
