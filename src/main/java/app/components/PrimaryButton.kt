/*
 * Wraps Material's Button with theme colours for both the enabled and the disabled state.
 * fillMaxWidth is appended after the caller's modifier, so it applies within whatever constraints
 * those modifiers set.
 */
package app.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The sheet's main action, as wide as the sheet. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier.fillMaxWidth(),
    enabled = enabled,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = AppTheme.colors.buttonContainer,
        contentColor = AppTheme.colors.buttonContent,
        disabledBackgroundColor = AppTheme.colors.disabledContainer,
        disabledContentColor = AppTheme.colors.disabledContent,
    ),
) {
    // The label is a plain Text, so it takes the button's content colour.
    Text(text)
}
