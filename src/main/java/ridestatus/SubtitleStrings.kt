/*
 * String resource ids gathered in one object, where each field holds the R.string id of the same
 * name.
 */
package ridestatus

import com.dormeria.R

object SubtitleStrings {
    val scheduled: Int = R.string.scheduled
    val pending: Int = R.string.pending
    val unknown: Int = R.string.unknown
    val flagged: Int = R.string.flagged
    val arrivalPending: Int = R.string.arrivalPending
    val approaching: Int = R.string.approaching
}
