/*
 * Pairs a key and a cut-out outline with bounds that layout code keeps current.
 */
package ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

/**
 * A composable that a coachmark can spotlight: [outline] is cut out of the overlay around it, and
 * [bounds] (in root coordinates) follow its layout.
 */
class Revealable(
    val key: Any,
    val outline: Outline,
) {
    /**
     * Stays Rect.Zero until first set; it is state, so the overlay redraws when the bounds move.
     */
    var bounds: Rect by mutableStateOf(Rect.Zero)
}
