/*
 * Discards every interaction: emit does nothing, tryEmit reports success, and the interactions
 * flow is always empty.
 */
package app.ui.interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Takes a disabled control's interactions and keeps none, so it shows no press or hover. */
class DisabledInteractionSource : MutableInteractionSource {
    /**
     * An empty flow completes at once, so collectors never receive a press or a hover.
     */
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) = Unit

    override fun tryEmit(interaction: Interaction): Boolean = true
}
