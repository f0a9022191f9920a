/*
 * @Parcelize generates the Parcelable code, so a RideTarget can be put into a Bundle.
 */
package app.rides

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A ride or a ride series by its id. */
@Parcelize
data class RideTarget(val id: String, val kind: Kind) : Parcelable {
    enum class Kind {
        RIDE,
        RIDE_SERIES,
    }
}
