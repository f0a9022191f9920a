/*
 * Supplies the overlay lambda that the coachmark host draws for a revealed key; each key and its
 * button callback go to SetOverlayContent.
 */
package navigation.drawer

import androidx.compose.runtime.Composable
import compose.focus.RevealerOverlayScope

/**
 * The drawer's coachmark overlay: a balloon for the ticket shop key.
 */
object DrawerCoachmarkConfig {
    /**
     * Returns a new lambda on every call.
     */
    fun create(): @Composable RevealerOverlayScope.(Any, () -> Unit) -> Unit =
        { key, onButtonClicked -> SetOverlayContent(key, onButtonClicked) }
}
