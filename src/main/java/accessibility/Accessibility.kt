/*
 * View extensions that set what a screen reader announces: a label through contentDescription, and
 * a spoken description for the click action.
 */
package accessibility

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** What a screen reader says the view is. */
fun View.setAccessibilityLabel(label: String) {
    contentDescription = label
}

/** What a screen reader says a tap on the view does. */
fun View.setActionDescription(@StringRes label: Int) {
    // Setting a delegate replaces any delegate the view already had, so a later call or another
    // delegate overrides this one.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Reusing the ACTION_CLICK id relabels the view's existing click action instead of
            // adding a separate one. The text is resolved from the host's context each time the
            // node is built.
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    host.context.getString(label),
                ),
            )
        }
    })
}
