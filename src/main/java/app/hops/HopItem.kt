package app.hops

import app.geo.Location
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import text.TextResource

/**
 * One leg of a ride's itinerary as the ride-status sheet lists it: where and when it starts and
 * ends, its delay in minutes, and what travels it.
 */
data class HopItem(
    val factStopOfFromAddress: String,
    val factStopOfFromTime: String,
    val from: Location,
    val factStopOfFromName: String?,
    val factStopOfToAddress: String,
    val factStopOfToTime: String,
    val to: Location,
    val factStopOfToName: String?,
    val delayMinutes: Int,
    val hopType: ApiOfferedSolution.Hop.Type,
    val title: TextResource,
    val vehicleType: String?,
    val direction: String?,
    val factStopTypes: List<String>,
)
