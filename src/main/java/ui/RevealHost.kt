/*
 * Draws the content and passes its dim settings into the shared state that the overlay reads.
 */
package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import effect.OverlayEffect

/**
 * Holds the screen and its [RevealOverlay]; [graphicsLayerModels] sets how the overlay dims.
 */
@Composable
fun RevealHost(
    coachmarkState: RevealHostState,
    modifier: Modifier = Modifier,
    graphicsLayerModels: OverlayEffect = OverlayEffect(),
    content: @Composable () -> Unit,
) {
    // SideEffect runs after each successful composition, so the state always holds the latest
    // effect.
    SideEffect { coachmarkState.effect = graphicsLayerModels }
    Box(modifier) {
        content()
    }
}
