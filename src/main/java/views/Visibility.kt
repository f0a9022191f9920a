/*
 * Two Boolean switches for a view's visibility that differ in whether the hidden view still takes
 * up layout space.
 */
package views

import android.view.View

/** Shows the view, or removes it from the layout. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view, or hides it while keeping its place in the layout. */
fun View.setShown(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
