/*
 * Turns backend ride models into the values the ride screens show; @JvmStatic lets Java call the
 * first three helpers without INSTANCE. vehicleName gives an empty string when neither model nor
 * plate is known. vehicleTypeOf prefers the vehicle's model over the line's name, and toStopTypes
 * keeps the first occurrence of each kind.
 */
package app.ride.mapping

import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import com.dormeria.lib.api.v1.models.ApiVehicle
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiRideResponse
import model.RideDetail
import ride.RideConstraints

/** Pieces of a backend ride mapped for RideMapper. */
object ApiMapping {
    /** A ride's terminals; with [includeUnnamed] false, only those with a name. */
    @JvmStatic
    fun mapTerminals(terminals: List<ApiLocation>?, product: ApiProduct, includeUnnamed: Boolean): List<ApiLocation> =
        terminals.orEmpty().filter { includeUnnamed || it.locationName != null }

    /**
     * The product alone sets the constraints; no ride data goes in.
     */
    @JvmStatic
    fun mapConstraints(product: ApiProduct): RideConstraints = RideConstraints.of(product)

    /** The ride's tickets; the backend's rides carry none, so there is none to offer. */
    @JvmStatic
    fun mapRideDetail(ride: ApiRideResponse): RideDetail? = null

    /** A vehicle by its model, or its plate where the model is not known. */
    fun vehicleName(vehicle: ApiVehicle): String = vehicle.model ?: vehicle.licensePlate.orEmpty()

    /** A stop's kinds, each once, in their order. */
    fun toStopTypes(stopTypes: List<String>): Set<String> = stopTypes.toCollection(LinkedHashSet())

    /** What travels a hop: the vehicle's model, the line, or nothing on foot. */
    fun vehicleTypeOf(hop: ApiOfferedSolution.Hop): String? = hop.vehicle?.model ?: hop.line?.name

    /** Where a public-transport hop's line heads. */
    fun directionOf(hop: ApiOfferedSolution.Hop): String? = hop.line?.direction
}
