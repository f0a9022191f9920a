/*
 * Copies plain text to the system clipboard, replacing the clip it held before.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts the text on the clipboard. */
fun copy(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The text is also used as the clip's label.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}
