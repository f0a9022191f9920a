/*
 * Colour resource ids as Int properties; a Context must resolve them before they can be used as
 * colours.
 */
package design

import com.dormeria.R

/**
 * Colours of the ride item texts: labels, values and a ride's status.
 */
object ColorRes {
    val labelColor: Int = R.color.labelColor
    val valueColor: Int = R.color.valueColor
    val statusColor: Int = R.color.statusColor
}
