/*
 * Bundles a text resource with display settings. The color is a composable lambda, resolved inside
 * composition and defaulting to the theme's textSecondary, with centre-start alignment and 24dp
 * padding.
 */
package app.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import text.TextResource
import theme.appColors

data class SupportingText(
    val text: TextResource,
    val color: @Composable () -> Color = {
        appColors().textSecondary
    },
    val alignment: Alignment = Alignment.CenterStart,
    val horizontalPadding: Dp = 24.dp,
)
