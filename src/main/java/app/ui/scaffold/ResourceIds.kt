/*
 * Holds the string resource id used for the snackbar action, which points at R.string.ok.
 */
package app.ui.scaffold

import com.dormeria.R

object ResourceIds {
    val snackbarAction: Int = R.string.ok
}
