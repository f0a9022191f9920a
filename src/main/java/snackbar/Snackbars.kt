/*
 * Extension functions on SnackbarAnchorProvider build snackbars on its anchor view. createSnackbar
 * returns one that is not yet shown and can carry a dismiss callback. createCustomSnackbar
 * replaces the snackbar's content with a given view and shows it at once.
 */
package snackbar

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar with the text of [message]; [duration] is a Snackbar length, [onDismiss] runs once it
 * is gone.
 */
fun SnackbarAnchorProvider.createSnackbar(
    @StringRes message: Int,
    duration: Int,
    onDismiss: (() -> Unit)?,
): Snackbar = Snackbar.make(snackbarAnchor, message, duration).apply {
    if (onDismiss != null) {
        // onDismissed runs for every kind of dismissal, whether timeout, swipe, action or a newer
        // snackbar, so onDismiss runs however the snackbar goes.
        addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                onDismiss()
            }
        })
    }
}

/**
 * Shows [content] as a snackbar that stays until it is dismissed.
 */
@SuppressLint("RestrictedApi")
fun SnackbarAnchorProvider.createCustomSnackbar(content: View): Snackbar =
    Snackbar.make(snackbarAnchor, "", Snackbar.LENGTH_INDEFINITE).apply {
        // The cast relies on the snackbar's view being its SnackbarLayout; padding and background
        // are cleared so only the content's own look shows.
        val layout = view as Snackbar.SnackbarLayout
        layout.setPadding(0, 0, 0, 0)
        layout.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // Removing the default text and action views leaves content as the only child, so the
        // empty message never shows.
        layout.removeAllViews()
        layout.addView(content)
        // Unlike createSnackbar, this one is shown here, and the returned snackbar is what the
        // caller must dismiss.
        show()
    }
