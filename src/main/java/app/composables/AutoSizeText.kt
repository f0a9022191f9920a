/*
 * Renders text that shrinks its own font until it fits. Each composable keeps a remembered
 * TextStyle seeded from style. After each layout, onTextLayout checks the overflow flag and, if it
 * is set, stores a copy at 90% of the current font size, which recomposes and lays the text out
 * again. The height variant honours maxLines, and the width variant forces one unwrapped line.
 */
package app.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun AutoSizeHeightText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = Color.Unspecified,
) {
    var textStyleState by remember { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyleState,
        onTextLayout = { textLayoutResult ->
            // Shrink the font by 10% while the text overflows its height.
            if (textLayoutResult.didOverflowHeight) {
                // Each overflowing pass multiplies the size by 0.9, so 20sp becomes 18sp, then
                // 16.2sp, until a layout no longer overflows.
                val fontSizeSp = textStyleState.fontSize
                textStyleState = textStyleState.copy(
                    fontSize = fontSizeSp * 0.9,
                )
            }
        },
        maxLines = maxLines,
    )
}

@Composable
fun AutoSizeWidthText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    var textStyleState by remember { mutableStateOf(style) }
    // With softWrap off and one line, long text runs past the width instead of wrapping, so
    // didOverflowWidth can detect it.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyleState,
        onTextLayout = { textLayoutResult ->
            // Shrink the font by 10% while the single line overflows its width.
            if (textLayoutResult.didOverflowWidth) {
                val fontSizeSp = textStyleState.fontSize
                textStyleState = textStyleState.copy(
                    fontSize = fontSizeSp * 0.9,
                )
            }
        },
        softWrap = false,
        maxLines = 1,
    )
}
