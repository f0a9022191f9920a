/*
 * Lays out a Material dialog as a padded column: a title, a box that holds the caller's content,
 * and a row of two text buttons at the end. Neither button closes the dialog by itself, so the
 * caller must remove it from composition in onConfirm, onCancel or onDismiss.
 */
package app.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A dialog with a title, the caller's choices and confirm / dismiss buttons. [onDismiss] runs when
 * it is closed from outside (back, a tap beside it), [onCancel] on the dismiss button.
 */
@Composable
fun SelectionDialog(
    title: String,
    confirmText: String,
    dismissText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    content: @Composable () -> Unit,
) = Dialog(onDismissRequest = onDismiss) {
    Surface(shape = MaterialTheme.shapes.medium) {
        Column(Modifier.padding(top = 24.dp, start = 24.dp, end = 24.dp, bottom = 8.dp)) {
            Text(title, style = MaterialTheme.typography.h6)
            // The 400 dp cap keeps a long list of choices from pushing the buttons off screen.
            // Content taller than that must scroll by itself to show the rest.
            Box(Modifier.padding(vertical = 16.dp).heightIn(max = 400.dp)) { content() }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The dismiss button comes first, so the confirm button sits rightmost.
                TextButton(onClick = onCancel) { Text(dismissText) }
                TextButton(onClick = onConfirm) { Text(confirmText) }
            }
        }
    }
}
