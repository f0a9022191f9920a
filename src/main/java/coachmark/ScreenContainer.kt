/*
 * Renders a screen inside the app theme with a coachmark overlay layer. A manager is built from
 * the persistence key and chains and remembered across recompositions. It supplies the key flow
 * that the overlay follows. The content callback triggers loading, and both an overlay click and
 * the overlay content's callback dismiss the current coachmark. One revealer is handed to both the
 * content and the overlay host.
 */
package coachmark

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import compose.focus.RevealerOverlayScope
import effect.OverlayEffect
import kotlinx.collections.immutable.ImmutableList
import theme.AppTheme
import ui.Revealer
import ui.rememberRevealer

@Composable
fun <T : Any> ScreenContainer(
    persistenceKey: String,
    chains: ImmutableList<ChainKeys>,
    content: @Composable (T, Revealer, () -> Unit) -> Unit,
    overlayContent: @Composable RevealerOverlayScope.(Any, () -> Unit) -> Unit,
    state: @Composable () -> T,
    overlayColor: Color,
    modifier: Modifier = Modifier,
) {
    // The manager is rebuilt only when persistenceKey or chains change, so its progress survives
    // recomposition.
    val coachmarkManager = rememberCoachmarkManager(persistenceKey, chains)
    val revealer = rememberRevealer()

    AppTheme {
        CoachmarkContent(
            revealState = revealer,
            content = {
                Surface(
                    modifier = modifier,
                    color = AppTheme.colors.background,
                    content = {
                        Box(Modifier) {
                            // state() is read on each recomposition; the callback (content loaded)
                            // loads the chains not yet seen through the shared manager.
                            content(state(), revealer) {
                                coachmarkManager.load()
                            }
                        }
                    },
                )
            },
            overlayContent = { key -> overlayContent(key) { coachmarkManager.dismissCurrent() } },
            keys = coachmarkManager.flow,
            onOverlayClick = { coachmarkManager.dismissCurrent() },
            coachmarkModels = OverlayEffect(overlayColor),
        )
    }
}

@Composable
private fun rememberCoachmarkManager(
    persistenceKey: String,
    chains: ImmutableList<ChainKeys>,
): CoachmarkChains =
    remember(persistenceKey, chains) {
        // A fresh component is created whenever the remember keys change, and the previous manager
        // is discarded.
        createCoachmarkComponent(persistenceKey, chains).coachmarkChains()
    }
