/*
 * Resolves a TextResource with the view's own context and sets the result as the TextView's text.
 */
package app.util

import android.widget.TextView
import text.TextResource

fun bindText(view: TextView, text: TextResource) {
    view.text = text.resolve(view.context)
}
