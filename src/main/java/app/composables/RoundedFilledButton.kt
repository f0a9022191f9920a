/*
 * Draws a labelled FloatingActionButton at least 116 by 36 dp in size, and switches to the theme's
 * disabled container and content colours when enabled is false. The enabled flag also picks the
 * resting elevation, 2 dp when enabled and 0 dp when not, while a press raises either one to 2 dp.
 */
package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * FloatingActionButton has no enabled flag, so a disabled button still takes presses and press
 * elevation; only the onClick callback is skipped.
 */
@Composable
fun RoundedFilledButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = AppTheme.colors.buttonContainer,
    contentColor: Color = AppTheme.colors.buttonContent,
    onClick: () -> Unit,
) = FloatingActionButton(
    onClick = { if (enabled) onClick() },
    modifier = modifier.sizeIn(minWidth = 116.dp, minHeight = 36.dp),
    elevation = FloatingActionButtonDefaults.elevation(
        defaultElevation = if (enabled) 2.dp else 0.dp,
        pressedElevation = 2.dp,
    ),
    backgroundColor = if (enabled) containerColor else AppTheme.colors.disabledContainer,
    contentColor = if (enabled) contentColor else AppTheme.colors.disabledContent,
) {
    // The 26 dp on each side sits inside the 116 by 36 dp minimum size.
    Box(
        modifier = Modifier.padding(start = 26.dp, end = 26.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text sits centred between the two 26 dp paddings. With 52 dp of padding in all, text
        // wider than 64 dp makes the button grow past its 116 dp minimum.
        Text(text)
    }
}
