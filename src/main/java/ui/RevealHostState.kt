/*
 * Holds the overlay effect in Compose state, remembered per call site by rememberRevealState.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import effect.OverlayEffect

/**
 * Shared by a [RevealHost] and the [RevealOverlay] inside it: the host sets the overlay's effect.
 */
class RevealHostState {
    /**
     * Backed by mutableStateOf, so composables that read it recompose when it changes; the
     * internal setter keeps writes inside the module.
     */
    var effect: OverlayEffect by mutableStateOf(OverlayEffect())
        internal set
}

@Composable
fun rememberRevealState(): RevealHostState = remember { RevealHostState() }
