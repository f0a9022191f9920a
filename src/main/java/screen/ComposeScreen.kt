/*
 * Needs an attached fragment, because requireContext throws otherwise, so call it from
 * onCreateView or later.
 */
package screen

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import theme.AppTheme

/**
 * A fragment's screen in Compose: the top bar over the content, with a snackbar host, in the
 * app's theme. [state] is read once per composition and handed to both parts.
 */
fun <S> Fragment.composeScreen(
    state: @Composable () -> State<S>,
    componentContent: @Composable (State<S>, SnackbarHostState) -> Unit,
    topAppBar: @Composable (State<S>) -> Unit,
): View = ComposeView(requireContext()).apply {
    // For a fragment's view, the tree's lifecycle owner is its view lifecycle, so the composition
    // is disposed at onDestroyView rather than when the view leaves its window.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        AppTheme {
            // state() is called inside composition, so it may use remember or collect a flow.
            val screenState = state()
            val scaffoldState = rememberScaffoldState()
            // The content sits inside the scaffold's inner padding, so it is not drawn under the
            // top bar.
            Scaffold(scaffoldState = scaffoldState, topBar = { topAppBar(screenState) }) { padding ->
                Box(Modifier.padding(padding)) {
                    componentContent(screenState, scaffoldState.snackbarHostState)
                }
            }
        }
    }
}
