/*
 * Resources are kept unresolved, so whoever renders the panel resolves them against a context.
 */
package app.highlight

import androidx.annotation.DrawableRes
import text.TextResource

/** The panel beside the ride-status header: nothing, an icon, or a value over its unit (e.g. 5 / min). */
sealed interface HighlightContent {
    data object None : HighlightContent

    data class Icon(@DrawableRes val iconRes: Int) : HighlightContent

    data class TextBlock(val title: TextResource, val subtitle: TextResource) : HighlightContent
}
