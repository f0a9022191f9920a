/*
 * Holds a mapped ride for the ride-status screen. Every value beyond the constructor's is derived
 * afresh on each read. shuttleLink is the uri as text, or an empty string when there is none.
 * title is null only when both the vehicle model and the booking code are null. progress reads the
 * raw state text: "picked_up" gives Counting(1), "completed" or "cancelled" give Counting(0), and
 * any other text, such as "booked" or an unknown value, gives Counting(2).
 */
package ride

import android.net.Uri
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import com.dormeria.lib.api.v1.models.ApiRideResponse
import java.time.Instant
import java.time.ZoneId
import model.RideDetail
import app.payment.PaymentMethod

/**
 * A ride as the ride-status screen shows it, mapped from the backend's ride, its product and the
 * provider (RideMapper).
 */
data class RideData(
    val rideId: String,
    val version: Int,
    val timeZone: ZoneId,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val pickup: ApiLocation?,
    val dropoff: ApiLocation?,
    val bookingCode: String?,
    val fare: RideFare?,
    val paymentMethod: PaymentMethod?,
    val createdAt: Instant?,
    val uri: Uri?,
    val vehicle: RideVehicle?,
    val route: ApiRideResponse.Route?,
    val terminals: List<ApiLocation>,
    val constraints: RideConstraints,
    val ticket: RideDetail?,
    val ticketingEnabled: Boolean,
    val supportEnabled: Boolean,
    val state: String,
    val productId: String,
    val driver: RideDriver,
    val offeredSolution: ApiOfferedSolution?,
) {
    /**
     * Null when the driver carries no name; driver itself is never null in this class.
     */
    val driverName: String? get() = driver.name

    /** Whether the ride is paid through a payment method. */
    fun hasPaymentFlag(): Boolean = paymentMethod != null

    /** The link a shuttle tap opens: the ride's own page. */
    val shuttleLink: String get() = uri?.toString().orEmpty()

    /** The ride's legs with their passengers; this backend sends none. */
    val legs: List<RideLeg> get() = emptyList()

    /** The driver's picture; this backend sends none. */
    val imageUri: Uri? get() = null

    /** Shown where the ride has no times: the vehicle, or the booking code. */
    val title: String? get() = vehicle?.model ?: bookingCode

    /** Stops still ahead: both until pickup, the drop-off once on board, none at the end. */
    val progress: RideProgress
        get() = when (state) {
            "picked_up" -> RideProgress.Counting(1)
            "completed", "cancelled" -> RideProgress.Counting(0)
            else -> RideProgress.Counting(2)
        }
}
