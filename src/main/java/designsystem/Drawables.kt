/*
 * Drawable resource ids of the departure and arrival map pins.
 */
package designsystem

import com.dormeria.R

object Drawables {
    val mapPinDeparture: Int = R.drawable.map_pin_departure
    val mapPinArrival: Int = R.drawable.map_pin_arrival
}
