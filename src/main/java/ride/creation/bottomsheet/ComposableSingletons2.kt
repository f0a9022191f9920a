package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

internal object ComposableSingletons2 {
    /**
     * Ignores its argument and always renders LoadingContent, so one lambda instance is shared.
     */
    val content: @Composable (Fragment) -> Unit = {
        LoadingContent()
    }
}
