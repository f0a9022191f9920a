/*
 * Shows a Material alert with a title, a message and a single OK button. The null listener means
 * OK only dismisses the dialog.
 */
package app.host

import androidx.fragment.app.Fragment
import com.dormeria.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.TextResource

/** Tells the user that something could not be done. */
fun Fragment.onError(title: TextResource, message: TextResource) {
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(title.resolve(requireContext()))
        .setMessage(message.resolve(requireContext()))
        .setPositiveButton(R.string.ok, null)
        .show()
}
