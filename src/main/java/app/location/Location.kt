/*
 * Booking places, each carrying a GeoPoint. They are Serializable, so a place can be put in a
 * Bundle or written with Java serialization.
 */
package app.location

import app.geo.GeoPoint
import java.io.Serializable

/**
 * A place of the booking: a known place (a station or a searched address, with its name) or an
 * unknown one, a bare map position or the user's own position.
 */
sealed class Location : Serializable {
    abstract val point: GeoPoint

    /**
     * Beyond the point, only name is required; the other fields default to null, and isSelectable
     * defaults to true.
     */
    data class KnownLocation(
        override val point: GeoPoint,
        val name: String,
        val shortName: String? = null,
        val provider: String? = null,
        val liveDataSource: String? = null,
        val fareId: String? = null,
        val couponsDiscountAndBonusPercent: Int? = null,
        val couponsAllowDiscount: Boolean? = null,
        val isSelectable: Boolean = true,
        val id: String? = null,
    ) : Location()

    /**
     * Sealed, so a when over Unknown covers only PointLocation and CurrentLocation.
     */
    sealed class Unknown : Location()

    data class PointLocation(override val point: GeoPoint) : Unknown()

    data class CurrentLocation(override val point: GeoPoint) : Unknown()
}
