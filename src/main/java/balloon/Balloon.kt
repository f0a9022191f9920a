/*
 * Draws a box with rounded corners and a triangular arrow above it, both filled with one colour.
 */
package balloon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The triangle's base spans the bottom edge and its tip sits at the top centre, so the arrow
 * points up.
 */
private val ArrowShape = GenericShape { size, _ ->
    moveTo(0f, size.height)
    lineTo(size.width / 2f, 0f)
    lineTo(size.width, size.height)
    close()
}

/**
 * A rounded box of [color] with an arrow on its top edge pointing up at what it explains;
 * [padding] is kept between the box's edge and [content].
 */
@Composable
fun Balloon(
    arrow: BalloonArrow,
    color: Color,
    modifier: Modifier = Modifier,
    padding: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        // The arrow box is arrow.size wide and half as tall, so 16 dp gives a 16 by 8 dp triangle,
        // shifted from the start edge by arrow.offset.
        Box(
            Modifier
                .padding(start = arrow.offset)
                .size(width = arrow.size, height = arrow.size / 2)
                .background(color, ArrowShape),
        )
        // The background is drawn before the padding, so the colour with its 12 dp corners also
        // fills the padded area around the content.
        Box(
            Modifier
                .background(color, RoundedCornerShape(12.dp))
                .padding(padding),
        ) {
            content()
        }
    }
}
