/*
 * Passes an arrow's offset and size straight to a new BalloonArrow.
 */
package coachmark.style

import androidx.compose.ui.unit.Dp
import balloon.BalloonArrow

object BalloonDefaults {
    fun arrow(offset: Dp, size: Dp): BalloonArrow = BalloonArrow(offset, size)
}
