/*
 * Passes to the composable TextResource.resolve, so the result follows configuration changes.
 */
package textui

import androidx.compose.runtime.Composable
import text.TextResource
import text.ui.resolve

@Composable
fun resolveText(text: TextResource): String = text.resolve()
