/*
 * A stateless helper that sends a focused-type accessibility event from a view and changes no view
 * state itself.
 */
package app.accessibility

import android.view.View
import android.view.accessibility.AccessibilityEvent

object AccessibilityUtils {
    /** Moves accessibility focus back to [view], so services read it again after a change. */
    fun refocus(view: View) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
