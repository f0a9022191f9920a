package coachmark

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import registry.ChainRegistry
import ui.RevealScope
import ui.Revealer

/**
 * Sets screen content with coachmark spotlight overlay using persistent chains.
 *
 * @param persistenceKey Unique key for persisting chain completion progress
 * @param chains Registry of the coachmark chains
 * @param content Screen content
 * @param overlayContent Overlay content composable
 * @param state State callback passed on to the screen container
 * @param backgroundColor Color passed on to the screen container
 * @param modifier Modifier passed on to the screen container
 */
fun ComposeView.setScreenCoachmarkContent(
    persistenceKey: String,
    chains: ChainRegistry,
    content: @Composable RevealScope.(revealState: Revealer, onDismiss: () -> Unit) -> Unit,
    overlayContent: @Composable (revealKey: Any, onShow: () -> Unit, target: Rect?) -> Unit,
    state: (modalName: String, action: () -> Unit) -> Unit,
    backgroundColor: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
) {
    // This replaces whatever composition this view held before, so calling it again swaps the
    // whole screen.
    setContent {
        // Every argument is forwarded unchanged. Chain loading, persistence and the overlay wiring
        // all happen inside the container.
        ScreenContainer(
            persistenceKey = persistenceKey,
            chains = chains,
            content = content,
            overlayContent = overlayContent,
            state = state,
            backgroundColor = backgroundColor,
            modifier = modifier,
        )
    }
}
