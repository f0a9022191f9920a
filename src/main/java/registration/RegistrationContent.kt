/*
 * Renders the registration screen from a RegistrationState and passes user actions back as
 * RegistrationEvent through one callback. RegistrationContent draws nothing when idle, a centred
 * progress bar while loading, or a ready layout with a step indicator, a title and a body chosen
 * by the Ready subtype. Next to that, two effects collect the message and error flows and show
 * each item as a snackbar. Errors stay on screen until dismissed and carry an action label.
 */
package registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import theme.AppTheme
import text.TextResource
import app.ui.scaffold.ResourceIds
import app.ui.scaffold.StepIndicator
import textui.resolveText as textResource

@Composable
private fun LoadingContent() {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.action,
        )
    }
}

@Composable
private fun ReadyContent(state: RegistrationState.Ready, onChangeEvent: (RegistrationEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StepIndicator(
            state.steps.toImmutableList(),
            Modifier.padding(start = 16.dp, top = 48.dp, end = 16.dp)
        )
        Text(
            text = textResource(state.title),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            color = AppTheme.colors.textPrimary,
            style = MaterialTheme.typography.body1,
        )
        // Each Ready subtype draws its own body below the shared indicator and title, and each
        // gets the same event callback.
        when (state) {
            is RegistrationState.Ready.Prompt -> PromptContent(state, onChangeEvent)
            is RegistrationState.Ready.Choice -> ChoiceContent(state, onChangeEvent)
            is RegistrationState.Ready.Tac -> TacContent(state, onChangeEvent)
        }
    }
}

@Composable
fun RegistrationContent(
    state: RegistrationState,
    snackbarHostState: SnackbarHostState,
    messages: Flow<TextResource>,
    errors: Flow<TextResource>,
    onChangeEvent: (RegistrationEvent) -> Unit
) {
    when (state) {
        // Idle draws nothing, but the two snackbar effects below still start.
        RegistrationState.Idle -> Unit
        RegistrationState.Loading -> LoadingContent()
        is RegistrationState.Ready -> ReadyContent(state, onChangeEvent)
    }
    val context = LocalContext.current
    // Keyed on Unit, this collector starts once on first composition and is not restarted on state
    // changes, so it keeps the Flow it captured at launch.
    LaunchedEffect(Unit) {
        messages.collect {
            // showSnackbar suspends until the snackbar is gone, so messages are shown one by one
            // and later emissions wait.
            snackbarHostState.showSnackbar(
                message = it.resolve(context),
                duration = SnackbarDuration.Short
            )
        }
    }
    // This runs as a separate effect so a pending error does not stop messages from being
    // collected. The shared host still shows one snackbar at a time.
    LaunchedEffect(Unit) {
        errors.collect {
            // Indefinite duration makes this call suspend until the user dismisses the snackbar or
            // taps its action, which holds back later errors.
            snackbarHostState.showSnackbar(
                message = it.resolve(context),
                actionLabel = context.getString(ResourceIds.snackbarAction),
                duration = SnackbarDuration.Indefinite
            )
        }
    }
}
