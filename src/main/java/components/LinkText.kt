/*
 * Draws a tappable, underlined text in the caller's colour; a tap runs onClick.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

/**
 * An underlined text that reacts to taps like a link.
 */
@Composable
fun LinkText(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    color: Color,
    onClick: () -> Unit,
) {
    // Role.Button makes accessibility services announce the text as a button. copy keeps every
    // other property of the caller's style and only adds the underline.
    Text(
        text = text,
        modifier = modifier.clickable(role = Role.Button, onClick = onClick),
        color = color,
        style = style.copy(textDecoration = TextDecoration.Underline),
    )
}
