/*
 * Wraps Material 3's TextButton around a Text in the caller's style, and while enabled is false
 * the button ignores presses.
 */
package app.composables

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** A button that is only its text. */
@Composable
fun TextOnlyButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle,
    onClick: () -> Unit,
) = TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
    // A colour set in the style overrides the button's content colour.
    Text(text, style = style)
}
