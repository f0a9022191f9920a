/*
 * Wraps Material's Button so that a price reads in bold on the given container colour, with a 1 dp
 * border in the accent colour. While enabled is false, the button shows disabledColor as its
 * background and ignores presses.
 */
package app.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A filled button showing a price, outlined in [accentColor]. */
@Composable
fun PriceButton(
    text: String,
    disabledColor: Color,
    containerColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    accentColor: Color,
    contentColor: Color,
    enabled: Boolean,
) = Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    border = BorderStroke(1.dp, accentColor),
    colors = ButtonDefaults.buttonColors(
        backgroundColor = containerColor,
        contentColor = contentColor,
        disabledBackgroundColor = disabledColor,
    ),
) {
    // The text takes the content colour that the button's colours supply.
    Text(text, fontWeight = FontWeight.Bold)
}
