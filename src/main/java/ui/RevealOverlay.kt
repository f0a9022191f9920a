/*
 * Draws a dim layer over the content with a cut-out around the revealed composable, then lets the
 * caller place coachmark content beside that cut-out. The bounds arrive in root coordinates, so
 * the overlay tracks its own root position and shifts the bounds into local coordinates before
 * drawing and placing.
 */
package ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import compose.focus.RevealerArrangement
import compose.focus.RevealerOverlayScope
import kotlin.math.roundToInt

/**
 * Used when the effect's colour is Unspecified.
 */
private val DefaultDim = Color.Black.copy(alpha = 0.6f)

/**
 * Shows [content] and, while [revealState] reveals a key, dims it around the revealed composable
 * and shows [spotlightOverlay] for that key. A tap on the dimmed area calls [onOverlayClick] with
 * no swipe direction.
 */
@Composable
fun RevealOverlay(
    coachmarkState: RevealHostState,
    modifier: Modifier = Modifier,
    revealState: Revealer,
    onOverlayClick: (swipeDirection: Int?) -> Unit,
    spotlightOverlay: @Composable RevealerOverlayScope.(revealKey: Any) -> Unit,
    content: @Composable () -> Unit,
) {
    // Holds the root position of this overlay, updated on each layout pass; it stays at zero until
    // the first pass.
    var origin by remember { mutableStateOf(Offset.Zero) }
    // pointerInput(Unit) starts its gesture block only once, so the block reads the handler
    // through this state in order to call the latest one.
    val onClick by rememberUpdatedState(onOverlayClick)
    Box(Modifier.onGloballyPositioned { origin = it.positionInRoot() }) {
        content()
        val target = revealState.currentRevealable
        if (revealState.isRevealed() && target != null) {
            // For example, bounds with top 300 and an origin with y 80 give a rect with top 220 in
            // this overlay's space.
            val rect = target.bounds.translate(-origin)
            val color = coachmarkState.effect.color.takeOrElse { DefaultDim }
            // Fills the whole overlay, so the tap handler covers the cut-out area too.
            Box(
                modifier
                    .matchParentSize()
                    .pointerInput(Unit) { detectTapGestures { onClick(null) } },
            ) {
                Canvas(Modifier.matchParentSize()) {
                    // Even-odd fill leaves the revealed outline undimmed.
                    val dim = Path().apply {
                        fillType = PathFillType.EvenOdd
                        addRect(Rect(Offset.Zero, size))
                        // The outline is built at the revealed size and then offset to its
                        // top-left corner, so it lines up with rect.
                        addPath(target.outline.createOutline(rect.size, this@Canvas, layoutDirection), rect.topLeft)
                    }
                    drawPath(dim, color)
                }
                OverlayScope(rect).spotlightOverlay(target.key)
            }
        }
    }
}

/**
 * Places overlay content beside the revealed area [rect] (in the overlay's coordinates).
 */
private class OverlayScope(private val rect: Rect) : RevealerOverlayScope {
    /**
     * Measures with zero minimums so the content keeps its own size, then positions it inside the
     * full parent area.
     */
    override fun Modifier.align(arrangement: RevealerArrangement): Modifier =
        layout { measurable, constraints ->
            val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            layout(constraints.maxWidth, constraints.maxHeight) {
                when (arrangement) {
                    // For example, maxWidth 400, width 150 and left 320 give x 250; maxOf keeps
                    // the upper bound at zero or above when the content is wider than the parent.
                    // y starts at the revealed bottom and is not clamped.
                    RevealerArrangement.Bottom -> placeable.place(
                        x = rect.left.roundToInt().coerceIn(0, maxOf(0, constraints.maxWidth - placeable.width)),
                        y = rect.bottom.roundToInt(),
                    )
                }
            }
        }
}
