/*
 * Fills a ComposeView with the drawer inside the screen coachmark host. The host hands the drawer
 * its state, a reveal state and a loaded callback. The drawer forwards its taps to onClicked as
 * DrawerEvents, and every item from showCoachmark fires the loaded callback so the host can run
 * the drawer's chains.
 */
package navigation.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import coachmark.setScreenCoachmarkContent
import kotlinx.coroutines.flow.Flow
import resources.R as ResourcesR
import text.TextResource
import texts.TextKeys

/**
 * Shows the drawer inside the screen coachmark host and wires its taps to onClicked.
 */
fun ComposeView.setDrawerContent(
    viewState: @Composable () -> State<DrawerContentState>,
    showCoachmark: Flow<Unit>,
    onClicked: (DrawerEvent) -> Unit,
) {
    // The drawer's content and the overlay lambda from DrawerCoachmarkConfig are both drawn by
    // this host, and the host receives the caller's viewState lambda as state.
    this.setScreenCoachmarkContent(
        persistenceKey = "navigation_drawer",
        chains = drawerCoachmarks(),
        content = { state, revealState, contentLoadedCallback ->
            DrawerContent(
                state = state.value,
                revealState = revealState,
                version = TextResource.of(
                    TextKeys.MENU_TITLE,
                    stringResource(id = ResourcesR.string.menu_title),
                ),
                onClicked = onClicked,
            )
            // Reports the content as loaded each time a coachmark should be shown.
            LaunchedEffect(Unit) {
                // Keyed on Unit, so collection starts once and runs until this content leaves
                // composition. Recomposition does not resubscribe to the flow.
                showCoachmark.collect {
                    // Fires once for each item the flow emits, for as long as the collection runs.
                    contentLoadedCallback()
                }
            }
        },
        overlayContent = DrawerCoachmarkConfig.create(),
        state = viewState,
    )
}
