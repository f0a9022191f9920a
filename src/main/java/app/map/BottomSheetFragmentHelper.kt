/*
 * Renders the bottom sheet content that the view model emits into a ComposeView, inside a themed
 * Surface with rounded top corners. Each emitted content object gets its own CompositeDisposable.
 * The content's bind receives that disposable for its subscriptions, and the composition releases
 * it when the content changes. Changes to the Surface's size animate, and the end of each
 * animation is reported through animationEnd.
 */
package app.map

import theme.AppTheme
import com.dormeria.R
import app.rx.FragmentLifecycleHook
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.lifecycle.FlowObserver
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.viewmodel.CallbackEvent

class BottomSheetFragmentHelper(
    private val fragment: MapFragment,
    private val viewModel: CallbackEvent,
    private val animationEnd: () -> Unit
) : MapTask {

    override fun bind() {
        val bottomSheetComposeView = fragment.requireView().findViewById<ComposeView>(R.id.bottom_sheet_compose_view)
        FlowObserver.observe(fragment, viewModel.bottomSheetContent) { content ->
            bottomSheetComposeView.setComposeContent(content)
        }
    }

    private fun ComposeView.setComposeContent(content: FragmentLifecycleHook<MapFragment>) {
        val disposable = CompositeDisposable()
        setContent {
            AppTheme {
                Surface(
                    Modifier.animateContentSize { _, _ -> animationEnd() },
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                ) {
                    content.layout(fragment)
                }
            }

            // Keyed on content, so this disposable is disposed when this content is replaced or
            // the composition is torn down, ending whatever bind subscribed.
            DisposableEffect(content) { onDispose(disposable::dispose) }
        }

        // Runs after setContent, so bind's subscriptions hang on the same disposable that the
        // effect above releases.
        content.bind(fragment, disposable)
    }
}
