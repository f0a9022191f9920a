/*
 * Gathers colour resource ids in one object; the values are ids to pass to getColor, not colours.
 */
package app.theme

import com.dormeria.R

/** Colours of the map screen's places, pins and route. */
object ColorRes {
    val PRIMARY: Int = R.color.PRIMARY
    val ACCENT: Int = R.color.ACCENT
    val DISABLED: Int = R.color.DISABLED
    val ORIGIN: Int = R.color.ORIGIN
    val DESTINATION: Int = R.color.DESTINATION
    val ROUTE: Int = R.color.ROUTE
}
