/*
 * Its one helper writes View.elevation, which decides both the shadow and the drawing order among
 * sibling views.
 */
package compat

import android.view.View

object ViewSupport {
    /**
     * Sets the view's elevation in pixels, so a screen higher in the stack casts its shadow over
     * the ones below.
     */
    fun setElevation(view: View, value: Float) {
        view.elevation = value
    }
}
