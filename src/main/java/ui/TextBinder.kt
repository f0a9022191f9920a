/*
 * Sets a TextView's text from a TextResource, using the view's own context.
 */
package ui

import android.widget.TextView
import text.TextResource

object TextBinder {
    fun bind(view: TextView, text: TextResource) {
        view.text = text.resolve(view.context)
    }
}
