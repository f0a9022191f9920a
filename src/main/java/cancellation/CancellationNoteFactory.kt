/*
 * Builds the note dialog for a cancelled ride. create keeps the message on the fragment instance
 * and the link in its arguments. onCreateDialog reads both to build a Material alert with an OK
 * button and, only when a link exists, a read-more button.
 */
package cancellation

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import com.dormeria.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import links.openLink
import text.TextResource

/** A note on a cancelled ride: its message, and a link to read more where it has one; [create]'s icon marks the reason (not drawn here). */
object CancellationNoteFactory {
    fun create(message: TextResource, link: String?, icon: AnalyticsEvent?): DialogFragment = CancellationNote().apply {
        note = message
        // Arguments are restored with the fragment by the system; a null link is stored and read
        // back as null, which gives no read-more button.
        arguments = bundleOf(LINK to link)
    }

    class CancellationNote : DialogFragment() {
        var note: TextResource? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val link = requireArguments().getString(LINK)
            return MaterialAlertDialogBuilder(requireContext())
                .setMessage(note?.resolve(requireContext()))
                .setPositiveButton(R.string.ok, null)
                .apply { if (link != null) setNeutralButton(R.string.read_more) { _, _ -> requireContext().openLink(link) } }
                .create()
        }
    }

    private const val LINK = "link"
}
