package app.composables

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Tracks WebView loading progress and updates shared UI state accordingly. */
internal class ProgressChromeClient : WebChromeClient() {
    /** Shared state updated as the page loads. */
    lateinit var state: UiState

    /** Updates [UiState.setLoading] based on the reported [progress]. */
    override fun onProgressChanged(
        view: WebView?,
        progress: Int,
    ) {
        super.onProgressChanged(view, progress)
        // state must be set before the first callback. Below 99 counts as loading; 99 or 100
        // clears it.
        state.setLoading(progress < 99)
    }
}
