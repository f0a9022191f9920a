/*
 * Builds a ComposeView from the fragment's context. Call it only while the fragment is attached,
 * because requireContext throws otherwise.
 */
package compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/** A fragment's view that shows [content], disposed with the fragment's view. */
fun Fragment.composeContent(content: @Composable () -> Unit): View = ComposeView(requireContext()).apply {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent(content)
}
