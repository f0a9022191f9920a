/*
 * Drawable resource ids under Kotlin names.
 */
package app.res

import com.dormeria.R

object DrawableRes {
    val dateIcon: Int = R.drawable.date_icon
    val timeIcon: Int = R.drawable.time_icon
    val ORIGIN_ICON: Int = R.drawable.origin_icon
    val DESTINATION_ICON: Int = R.drawable.destination_icon
    val threeDots: Int = R.drawable.three_dots
    /**
     * origin, destination and time repeat ORIGIN_ICON, DESTINATION_ICON and timeIcon: the same
     * drawables under second names.
     */
    val origin: Int = R.drawable.origin_icon
    val destination: Int = R.drawable.destination_icon
    val time: Int = R.drawable.time_icon
    val passengers: Int = R.drawable.ic_person
}
