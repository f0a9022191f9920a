/*
 * Adds a message setter that resolves a TextResource with the builder's context and returns this
 * builder for chaining.
 */
package dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.TextResource

/** The app's alert dialogs; texts may be given unresolved. */
class AlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {
    fun setMessageText(message: TextResource): AlertDialogBuilder = apply { setMessage(message.resolve(context)) }
}
