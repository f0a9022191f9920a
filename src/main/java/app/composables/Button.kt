/*
 * Shadows Material's Button with a text-only version on the given container colour, using the
 * theme's background colour for the text.
 */
package app.composables

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** A filled button with [text] on [containerColor]. */
@Composable
fun Button(
    text: String,
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.colors.action,
    onClick: () -> Unit,
) {
    // Fully qualified, so this call reaches Material's Button and does not resolve to this
    // function.
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = containerColor, contentColor = AppTheme.colors.background),
    ) {
        Text(text)
    }
}
