/*
 * Passes a TextResource to the composable resolve, so the result follows configuration changes.
 */
package text.ui

import androidx.compose.runtime.Composable
import text.TextResource

object StringResources {
    @Composable
    fun resolve(text: TextResource): String = text.resolve()
}
