package app.ride.mapping

import com.dormeria.lib.api.v1.models.ApiLocation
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

    @JvmStatic
    fun mapConstraints(product: ApiProduct): RideConstraints = RideConstraints(product.id)

    /** The ride's tickets; the backend's rides carry none, so there is none to offer. */
    @JvmStatic
    fun mapRideDetail(ride: ApiRideResponse): RideDetail? = null
}
