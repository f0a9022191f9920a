/*
 * Overlay content calls align in this scope to place itself by an arrangement.
 */
package compose.focus

import androidx.compose.ui.Modifier

/**
 * The scope of coachmark overlay content, which knows where the revealed composable is.
 */
interface RevealerOverlayScope {
    fun Modifier.align(arrangement: RevealerArrangement): Modifier
}
