/*
 * Helpers that show or hide a view, fade its visibility and convert dp to pixels.
 */
package app.ui

import android.content.res.Resources
import android.view.View

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show(visible: Boolean) = setVisible(visible)

/** Fades the view in to VISIBLE, or out to the given hidden visibility. */
fun View.animateVisibility(visibility: Int) {
    // If the view already has the target visibility, the method returns at once and no fade
    // restarts.
    if (this.visibility == visibility) return
    if (visibility == View.VISIBLE) {
        // Alpha starts at zero so that the fade-in can be seen.
        alpha = 0f
        this.visibility = View.VISIBLE
        animate().alpha(1f).setDuration(150L).start()
    } else {
        // Visibility changes only when the fade ends; alpha stays at zero afterwards.
        animate().alpha(0f).setDuration(150L).withEndAction { this.visibility = visibility }.start()
    }
}

/**
 * Uses the system's display metrics, not those of a particular context.
 */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
