package effect

import androidx.compose.ui.graphics.Color

/**
 * How the coachmark overlay dims the screen around the spotlight. An unspecified [color] takes the
 * default dim.
 */
data class OverlayEffect(val color: Color = Color.Unspecified)
