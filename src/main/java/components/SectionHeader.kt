/*
 * Draws a list section's title in the theme's secondary text colour with subtitle2 typography.
 */
package components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The header of a section of a list.
 */
@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    // The padding comes after the caller's modifier, so it falls inside any size the caller sets.
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = AppTheme.colors.textSecondary,
        style = MaterialTheme.typography.subtitle2,
    )
}
