/*
 * Screens implement this so the helpers in Snackbars.kt know which view to attach snackbars to.
 */
package snackbar

import android.view.View

/**
 * The view snackbars of a screen are anchored to.
 */
interface SnackbarAnchorProvider {
    val snackbarAnchor: View
}
