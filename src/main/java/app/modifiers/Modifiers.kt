/*
 * Adds one Compose modifier chain that frames content in a rounded, clipped border.
 */
package app.modifiers

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Insets by [padding], then a rounded outline of [width] (0 dp: a hairline) that clips the content. */
fun Modifier.withBorder(color: Color, width: Dp, padding: Dp, cornerRadius: Dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // The clip comes after the border, so it trims only the content, while the border, drawn by
    // its own modifier, keeps its full stroke.
    return padding(padding).border(width, color, shape).clip(shape)
}
