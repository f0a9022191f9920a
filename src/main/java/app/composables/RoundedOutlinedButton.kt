/*
 * An OutlinedButton of at least 116 by 36 dp with a 1 dp border in the action colour. The 50
 * percent corner radius rounds each short side into a half circle, which gives a pill shape.
 */
package app.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The outlined counterpart of [RoundedFilledButton]: same size and shape, the action colour as text. */
@Composable
fun RoundedOutlinedButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier.sizeIn(minWidth = 116.dp, minHeight = 36.dp),
    shape = RoundedCornerShape(50),
    border = BorderStroke(1.dp, AppTheme.colors.action),
    colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.colors.action),
) {
    // The 10 dp is added on each side, on top of the content padding the outlined button already
    // applies.
    Text(text = text, modifier = Modifier.padding(horizontal = 10.dp))
}
