package coachmark

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.AppTheme
import app.ui.appColors
import effect.OverlayEffect
import qi.e_2
import ui.OverlayScope
import ui.Revealer
import ui.rememberRevealer

@Composable
fun <T : Any> ScreenContainer(
    persistenceKey: String,
    chains: e_2<ChainKeys>,
    content: @Composable (T, Revealer, () -> Unit) -> Unit,
    overlayContent: @Composable OverlayScope.(Any, () -> Unit) -> Unit,
    state: @Composable () -> T,
    overlayColor: Color,
    modifier: Modifier = Modifier,
) {
    // Manager and revealer are remembered across recompositions, so overlays and chain progress
    // survive them.
    val coachmarkManager = rememberCoachmarkManager(persistenceKey, chains)
    val revealer = rememberRevealer()

    AppTheme {
        CoachmarkContent(
            revealer = revealer,
            content = {
                Surface(
                    modifier = modifier,
                    color = appColors().background,
                    content = {
                        Box(Modifier) {
                            // state() is read on each recomposition; the callback dismisses the
                            // current coachmark through the shared manager.
                            content(state(), revealer) {
                                coachmarkManager.dismiss()
                            }
                        }
                    },
                )
            },
            overlay = { key -> overlayContent(key) { coachmarkManager.dismissOverlay() } },
            flow = coachmarkManager.flow(),
            onChain = coachmarkManager::show,
            overlayEffect = OverlayEffect(overlayColor),
        )
    }
}

@Composable
private fun rememberCoachmarkManager(
    persistenceKey: String,
    chains: e_2<ChainKeys>,
): CoachmarkChains =
    remember(persistenceKey, chains) {
        createState(persistenceKey, chains).coachmarkChains()
    }
