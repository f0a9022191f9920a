/*
 * Holds a single composable lambda, taking a Fragment, that shows the loading content.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

internal object LoadingComposableSingletons {
    /**
     * Ignores its argument and always renders LoadingContent, so one lambda instance is shared.
     */
    val content: @Composable (Fragment) -> Unit = {
        LoadingContent()
    }
}
