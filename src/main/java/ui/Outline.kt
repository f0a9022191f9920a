/*
 * Defines shapes that produce a Path for a given size, with default bounds spanning the whole size
 * from the origin. Circle inscribes an oval in those bounds, so a non-square size yields an
 * ellipse. RadiusOutline rounds all four corners with a radius given in dp and converted to pixels
 * through the supplied density. Neither implementation reads layoutDirection.
 */
package ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

interface Outline {
    fun createOutline(
        size: Size,
        density: Density,
        layoutDirection: LayoutDirection,
    ): Path

    /**
     * For example, a size of 100 by 40 gives Rect(0, 0, 100, 40).
     */
    fun bounds(size: Size): Rect = Rect(Offset.Zero, size)

    data object Circle : Outline {
        override fun createOutline(
            size: Size,
            density: Density,
            layoutDirection: LayoutDirection,
        ): Path {
            val path =
                Path().apply {
                    addOval(bounds(size))
                }

            return path
        }
    }

    /**
     * The radius is in dp, not pixels.
     */
    class RadiusOutline(private val radius: Float) : Outline {

        override fun createOutline(
            size: Size,
            density: Density,
            layoutDirection: LayoutDirection,
        ): Path {
            val path =
                Path().apply {
                    // For example, radius 8 at density 2.5 becomes 20 px.
                    val cornerRadius = with(density) { radius.dp.toPx() }
                    // Every corner gets the same circular radius.
                    addRoundRect(RoundRect(bounds(size), CornerRadius(cornerRadius, cornerRadius)))
                }

            return path
        }
    }
}
