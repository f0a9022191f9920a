/*
 * Makes a view be measured and laid out again and then redrawn.
 */
package app.util

import android.view.View

object ViewUtils {
    /**
     * Lays the view out and draws it again, e.g. after the screen above it changed.
     */
    fun refresh(view: View) {
        view.requestLayout()
        view.invalidate()
    }
}
