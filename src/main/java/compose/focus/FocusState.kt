/*
 * Exposes whether an interaction source currently holds focus as Compose state, updated by a
 * coroutine that follows its focus interactions.
 */
package compose.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun collectIsFocusedAsState(interactionSource: InteractionSource): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        // Holds every Focus not yet matched by an Unfocus, so the state stays true while any of
        // them remains. A new source restarts the effect with an empty list, but the remembered
        // state keeps its old value until the next interaction.
        val focusedInteractions = mutableListOf<Interaction>()
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Focus -> focusedInteractions.add(interaction)
                is FocusInteraction.Unfocus -> focusedInteractions.remove(interaction.focus)
            }
            isFocused.value = focusedInteractions.isNotEmpty()
        }
    }
    return isFocused
}
