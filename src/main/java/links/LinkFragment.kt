/*
 * Shows a web page in a WebView; linkFragment stores the URL in the arguments so it survives
 * recreation, and LinkFragment reads it back when building its view.
 */
package links

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A screen that shows the page at [link]. */
fun linkFragment(link: String): Fragment = LinkFragment().apply { arguments = bundleOf(LINK to link) }

class LinkFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // With a client set, followed links load inside this view.
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString(LINK)!!)
        }
}

private const val LINK = "link"
