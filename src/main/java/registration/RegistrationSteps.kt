/*
 * Draws the three kinds of Ready step as stateless composables. Each one shows what its state
 * holds and reports user actions only as RegistrationEvents, leaving every change of step to the
 * view model. Labels resolve through resolveText, so state text and fixed strings render alike.
 */
package registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.dormeria.R
import text.TextResource
import textui.resolveText

/**
 * The field shows state.value, so each keystroke must round-trip through ValueChanged before it
 * appears.
 */
@Composable
internal fun PromptContent(state: RegistrationState.Ready.Prompt, onChangeEvent: (RegistrationEvent) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        OutlinedTextField(
            value = state.value,
            onValueChange = { onChangeEvent(RegistrationEvent.ValueChanged(it)) },
            label = { Text(resolveText(state.label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Next stays disabled while the value is blank, so a value of spaces alone cannot be
        // submitted.
        Button(
            onClick = { onChangeEvent(RegistrationEvent.Submitted) },
            enabled = state.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) { Text(resolveText(TextResource.of(R.string.registration_next))) }
    }
}

/**
 * Sends the tapped option's position in the list; the view model reads position 0 as consent.
 */
@Composable
internal fun ChoiceContent(state: RegistrationState.Ready.Choice, onChangeEvent: (RegistrationEvent) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        state.options.forEachIndexed { index, option ->
            OutlinedButton(
                onClick = { onChangeEvent(RegistrationEvent.OptionChosen(index)) },
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            ) { Text(resolveText(option)) }
        }
    }
}

/** The terms and the privacy policy open in the browser; accepting them signs the user up. */
@Composable
internal fun TacContent(state: RegistrationState.Ready.Tac, onChangeEvent: (RegistrationEvent) -> Unit) {
    // Read during composition, because a composition local cannot be read inside the click
    // lambdas.
    val uriHandler = LocalUriHandler.current
    Column(Modifier.padding(16.dp)) {
        // Opening either link leaves the state unchanged; only the accept button sends an event.
        TextButton(onClick = { uriHandler.openUri(state.termsUrl) }) { Text(resolveText(TextResource.of(R.string.registration_terms))) }
        TextButton(onClick = { uriHandler.openUri(state.privacyUrl) }) { Text(resolveText(TextResource.of(R.string.registration_privacy))) }
        Button(
            onClick = { onChangeEvent(RegistrationEvent.TermsAccepted) },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) { Text(resolveText(TextResource.of(R.string.registration_accept))) }
    }
}
