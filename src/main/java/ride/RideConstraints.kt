package ride

/** What a product allows a ride, for editing its passengers. */
data class RideConstraints(val productId: String)
