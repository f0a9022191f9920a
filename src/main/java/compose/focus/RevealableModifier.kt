/*
 * Lets a composable be spotlighted by coachmarks. While it is composed, a Revealable is registered
 * with the revealer, and its bounds within the root are refreshed after every layout.
 */
package compose.focus

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import ui.Outline
import ui.Revealable
import ui.Revealer

/**
 * Registers this composable with [revealer] under [key] while it is composed, so a coachmark can
 * spotlight it.
 */
fun Modifier.revealable(key: Any, revealer: Revealer): Modifier = composed {
    // Remembered per key, so recompositions reuse the same instance, and its bounds keep being
    // updated.
    val revealable = remember(key) { Revealable(key, Outline.RadiusOutline(8f)) }
    DisposableEffect(revealer, revealable) {
        revealer.register(revealable)
        onDispose { revealer.unregister(key) }
    }
    Modifier.onGloballyPositioned { revealable.bounds = it.boundsInRoot() }
}
