/*
 * Makes a single id comparison: a ride belongs to a product when the ride's productId equals the
 * product's id.
 */
package app.ride.booking

import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiRideResponse

/**
 * Checks a ride against the provider's products: a product allows actions on the rides booked
 * with it.
 */
class BookingsResponseMapper {
    fun allows(product: ApiProduct, ride: ApiRideResponse): Boolean = product.id == ride.productId
}
