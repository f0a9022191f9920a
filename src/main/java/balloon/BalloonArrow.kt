package balloon

import androidx.compose.ui.unit.Dp

/**
 * The balloon's arrow on its top edge: [offset] from the start edge to the arrow's start, [size]
 * its base width (its height is half of that).
 */
data class BalloonArrow(
    val offset: Dp,
    val size: Dp,
)
