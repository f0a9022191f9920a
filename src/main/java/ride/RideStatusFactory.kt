/*
 * Maps a backend ride's state text to a RideStatus. For booked rides it uses the pickup time and
 * the vehicle position to tell them apart.
 */
package ride

import com.dormeria.lib.api.v1.models.ApiRideResponse
import java.time.Duration
import java.time.Instant

/** A ride from the backend and the moment it arrived. */
data class RideStatusInput(val apiRideResponse: ApiRideResponse, val now: Instant)

/** Derives a ride's status from its backend state, its vehicle and its pickup time. */
object RideStatusFactory {
    private val QUEUED_AHEAD: Duration = Duration.ofHours(1)

    fun create(input: RideStatusInput): RideStatus {
        val ride = input.apiRideResponse
        // Takes the pickup's time when there is a pickup, else the origin's time; the result may
        // still be null.
        val pickupAt = (ride.pickup ?: ride.origin).time
        // Any state text not listed, not just "cancelled", yields Cancelled.
        return when (ride.state) {
            "requested" -> RideStatus.Ongoing.Active.Searching
            "booked" -> when {
                // Order matters. With now at 10:00, a pickup at 11:30 is Queued. A pickup at 10:30
                // without a vehicle is Delayed(false), and one at 9:50 is Delayed(true). With a
                // vehicle, a null pickup time is NoTimes and any other time is Pickup.
                pickupAt != null && pickupAt > input.now + QUEUED_AHEAD -> RideStatus.Ongoing.Queued
                ride.vehiclePosition == null -> RideStatus.Ongoing.Waiting.Delayed(pickupAt != null && pickupAt < input.now)
                pickupAt == null -> RideStatus.Ongoing.Active.NoTimes
                else -> RideStatus.Ongoing.Active.Pickup
            }
            "picked_up" -> if ((ride.dropoff ?: ride.destination).time == null) RideStatus.Ongoing.Active.NoTimes else RideStatus.Ongoing.Active.Dropoff
            "completed" -> RideStatus.Ended.ReasonA
            else -> RideStatus.Cancelled
        }
    }
}
