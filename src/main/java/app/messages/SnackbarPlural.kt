/*
 * Plural resource ids, kept apart from SnackbarMessage's string ids because a plural resolves by
 * quantity.
 */
package app.messages

import com.dormeria.R

object SnackbarPlural {
    val rideSeriesRides: Int = R.plurals.rideSeriesRides
}
