package coachmark

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import compose.focus.RevealerOverlayScope
import registry.ChainRegistry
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
fun <T : Any> ComposeView.setScreenCoachmarkContent(
    persistenceKey: String,
    chains: ChainRegistry,
    content: @Composable (T, Revealer, () -> Unit) -> Unit,
    overlayContent: @Composable RevealerOverlayScope.(Any, () -> Unit) -> Unit,
    state: @Composable () -> T,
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
            overlayColor = backgroundColor,
            modifier = modifier,
        )
    }
}
