package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.q_2

internal object ComposableSingletons2 {
    /**
     * Ignores its argument and always renders LoadingContent, so one lambda instance is shared.
     */
    val content: @Composable (q_2) -> Unit = {
        LoadingContent()
    }
}
