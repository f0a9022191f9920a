/*
 * A dialog fragment with a title, a message about the terms and one OK button whose null listener
 * means the button only closes the dialog. TAG is the fragment tag that TermsOfServiceAction.Show
 * looks up before it shows another copy.
 */
package access

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dormeria.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Tells the user that the current terms of service must be accepted.
 */
class TermsOfServiceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.terms_title)
            .setMessage(R.string.terms_message)
            .setPositiveButton(R.string.ok, null)
            .create()

    companion object {
        const val TAG = "terms-of-service"
    }
}
