/*
 * Maps a backend ride to a RideDetail, and it returns null for every ride.
 */
package ridedetail

import app.rides.RideDetail
import com.dormeria.lib.api.v1.models.ApiRideResponse

object ApiMapping {
    /** A ride's booking details; the backend's rides carry none, so there is none to offer. */
    fun toRideDetail(ride: ApiRideResponse): RideDetail? = null
}
