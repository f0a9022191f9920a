/*
 * Lays out an icon and a text in a row that is clickable as a whole and announced as a button to
 * accessibility services. clickable comes before padding in the modifier chain, so the 8.dp above
 * and below is part of the touch area.
 */
package app.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** An icon in its own colours beside a text, tappable as one button; [bold] sets the text's weight. */
@Composable
fun IconTextButton(
    text: String,
    icon: Painter,
    modifier: Modifier,
    bold: Boolean,
    onClick: () -> Unit,
) = Row(
    modifier = modifier
        .clickable(role = Role.Button, onClick = onClick)
        .padding(vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The null description leaves the text beside the icon to name the action. Color.Unspecified
    // keeps the painter's own colours instead of tinting it.
    Icon(icon, contentDescription = null, tint = Color.Unspecified)
    Spacer(Modifier.width(8.dp))
    Text(text, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
}
