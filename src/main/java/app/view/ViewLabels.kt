/*
 * Sets a view's accessibility description from a TextResource and its tag from a resource entry
 * name.
 */
package app.view

import android.view.View
import androidx.annotation.StringRes
import text.TextResource

/** What accessibility services read for the view. */
fun setDescription(view: View, text: TextResource) {
    view.contentDescription = text.resolve(view.context)
}

/** Marks the view with the key's name, by which tests and tools find it. */
fun setIdentifier(view: View, @StringRes key: Int) {
    // The tag gets the entry name, for example ok for R.string.ok, and not the resolved text.
    view.tag = view.resources.getResourceEntryName(key)
}
