package coachmark

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import compose.focus.RevealerOverlayScope
import effect.OverlayEffect
import kotlinx.coroutines.flow.Flow
import ui.RevealHost
import ui.RevealOverlay
import ui.Revealer
import ui.rememberRevealState

/**
 * Wraps screen content with a coachmark overlay that spotlights composables
 * registered in [revealState].
 *
 * [keys] is collected while this composable is active. Each emitted key is revealed,
 * or the coachmark is hidden when there is no key to reveal.
 *
 * @param revealState Revealer tracking registered spotlight targets
 * @param content The screen's main content
 * @param overlayContent Overlay content composable
 * @param keys Flow of reveal keys that drive the coachmark chain
 * @param onOverlayClick Called when the overlay is clicked
 * @param modifier Modifier for the reveal overlay
 * @param coachmarkModels Models passed to the reveal host
 */
@Composable
fun CoachmarkContent(
    revealState: Revealer,
    content: @Composable () -> Unit,
    overlayContent: @Composable RevealerOverlayScope.(revealKey: Any) -> Unit,
    keys: Flow<Any?>,
    onOverlayClick: (swipeDirection: Int?) -> Unit,
    modifier: Modifier = Modifier,
    coachmarkModels: OverlayEffect = OverlayEffect(),
) {
    // One state object is shared by the host and the overlay, so both act on the same spotlight.
    val coachmarkState = rememberRevealState()

    // The host always fills the width. The caller's modifier goes to the overlay instead.
    RevealHost(
        coachmarkState = coachmarkState,
        modifier = Modifier.fillMaxWidth(),
        graphicsLayerModels = coachmarkModels,
    ) {
        RevealOverlay(
            coachmarkState = coachmarkState,
            modifier = modifier,
            revealState = revealState,
            onOverlayClick = onOverlayClick,
            spotlightOverlay = overlayContent,
            content = { content() },
        )
    }

    // Keyed on Unit, so this starts once. A different keys flow or revealState passed on a later
    // recomposition is not collected.
    LaunchedEffect(Unit) {
        // Keys are handled one at a time. The next key waits until the suspending reveal or hide
        // returns.
        keys.collect { dispatchChain(revealState, it) }
    }
}

/**
 * Resolves which key to reveal given the current chain state.
 *
 * If a key is provided and is still registered in [revealState], shows it.
 * Otherwise hides the coachmark.
 */
private suspend fun dispatchChain(revealState: Revealer, key: Any?) {
    // A null key, or one no longer registered, hides the coachmark instead of revealing a stale
    // target.
    val validKey = key?.takeIf { revealState.contains(it) }
    if (validKey != null) revealState.reveal(validKey) else revealState.hide()
}
