/*
 * Exposes the vehicleFormat string resource id as a property.
 */
package app.vehicles

import com.dormeria.R

object VehicleStrings {
    val vehicleFormat: Int = R.string.vehicleFormat
}
