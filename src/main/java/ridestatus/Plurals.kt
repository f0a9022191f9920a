/*
 * Plural resource ids for minute texts, gathered in one object.
 */
package ridestatus

import com.dormeria.R

object Plurals {
    val minutes: Int = R.plurals.minutes
    val minutesRemaining: Int = R.plurals.minutesRemaining
    val minutesAtLocation: Int = R.plurals.minutesAtLocation
}
