package cancellation

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.tracking.logEvent
import dialogs.AlertDialogBuilder
import text.TextResource

/** The dialog with a cancellation note: its text, and a button to its link when it has one. */
object CancellationNoteFactory {
    fun instance(text: TextResource, uri: Uri?, icon: AnalyticsEvent?): DialogFragment = NoteDialog(text, uri, icon)

    class NoteDialog(private val text: TextResource?, private val uri: Uri?, private val icon: AnalyticsEvent?) : DialogFragment() {
        constructor() : this(null, null, null)

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            icon?.let(::logEvent)
            return AlertDialogBuilder(requireContext()).apply {
                text?.let { setMessageText(it) }
                setPositiveButton(android.R.string.ok, null)
                uri?.let { link -> setNeutralButton(com.dormeria.R.string.notification_open) { _, _ -> startActivity(Intent(Intent.ACTION_VIEW, link)) } }
            }.create()
        }
    }
}
