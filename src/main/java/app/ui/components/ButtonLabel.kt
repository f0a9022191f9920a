/*
 * Draws a full-width selectable card with a bold title above a subtitle in the secondary text
 * colour. While selected, the border is 2 dp wide in the action colour; otherwise it is 1 dp in
 * the outline colour. The semantics block adds an accessibility click action labelled with
 * actionLabel; it runs onClick and returns true to report that the action was handled.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A selectable row with a title and a subtitle, outlined in the action colour while selected;
 * [actionLabel] names the tap for accessibility services.
 */
@Composable
fun ButtonLabel(
    modifier: Modifier,
    title: String,
    subtitle: String,
    selected: Boolean,
    actionLabel: String,
    onClick: () -> Unit,
) = Surface(
    modifier = modifier
        .fillMaxWidth()
        .selectable(selected = selected, onClick = onClick)
        .semantics { onClick(label = actionLabel) { onClick(); true } },
    shape = MaterialTheme.shapes.medium,
    border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) AppTheme.colors.action else AppTheme.colors.outline),
) {
    // The padding lies inside the border, so the text keeps 16 dp from each edge.
    Column(Modifier.padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.subtitle1, fontWeight = FontWeight.Bold)
        Text(subtitle, style = MaterialTheme.typography.body2, color = AppTheme.colors.textSecondary)
    }
}
