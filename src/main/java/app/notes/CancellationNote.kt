package app.notes

import android.net.Uri
import app.analytics.events.AnalyticsEvent
import text.TextResource

/** What the app says about cancelling a ride paid this way: a text, an optional link, and the reason logged. */
data class CancellationNote(val text: TextResource?, val uri: Uri? = null, val reason: AnalyticsEvent?)
