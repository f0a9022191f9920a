/*
 * Gives shared string resource ids readable names, so callers need not reach into R.
 */
package snackbar

import com.dormeria.R

/** Texts of the app's messages, by name. */
object SnackbarMessage {
    val fallback: Int = R.string.fallback
    val hopDetailsFormat: Int = R.string.hopDetailsFormat
}
