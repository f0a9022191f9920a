/*
 * Builds the screen where the start time is chosen, and turns each button tap into a TimeSelection
 * passed to the caller's callback. TimeSelectionContent shows a title and then one of three
 * layouts, picked by the TimeSelectionState variant. Each layout enables or disables its buttons
 * through the state's enabled flag. When the content first appears, it also sends the title to
 * accessibility services.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.TimeSelectionState
import app.composables.RoundedFilledButton
import app.composables.TextOnlyButton
import androidx.compose.material3.MaterialTheme
import app.messages.SnackbarMessage

/**
 * Keeps no state of its own, so the caller must pass a new viewState to change what is shown.
 */
@Composable
fun TimeSelectionContent(viewState: TimeSelectionState,onClickEvent: (TimeSelection) -> Unit )
{
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Text(
            text = stringResource(id = SnackbarMessage.timeSelectionTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )

        // Each variant maps to one layout: Later shows a later and a now button, Prebook shows one
        // text button, and Now shows one filled button.
        when (viewState) {
            is TimeSelectionState.Later -> NowLaterContent(viewState, onClickEvent)
            is TimeSelectionState.Prebook -> PrebookContent(viewState, onClickEvent)
            is TimeSelectionState.Now -> NowContent(viewState, onClickEvent)
        }

        //Accessibility
        val view = LocalView.current
        // The string is resolved here, because stringResource is composable and cannot be called
        // inside the coroutine below.
        val announcement = stringResource(id = SnackbarMessage.timeSelectionTitle)
        // Keyed on Unit, so the announcement runs once when this enters composition, not on each
        // recomposition, even when viewState changes.
        LaunchedEffect(Unit) {
            view.announceForAccessibility(announcement)
        }
        //Accessibility end
    }
}

/**
 * Offers only the now option, centred across the full width.
 */
@Composable
private fun NowContent(viewState: TimeSelectionState.Now,onClick: (TimeSelection) -> Unit)
{

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Emits the shared TimeNow.INSTANCE, the same value the now button in NowLaterContent
        // sends.
        RoundedFilledButton(
            text = stringResource(id = SnackbarMessage.timeSelectionNow),
            enabled = viewState.enabled,
            onClick = { onClick(TimeSelection.TimeNow.INSTANCE) }
        )
    }

}

/**
 * Places the later option to the left of now, and both buttons share the one enabled flag.
 */
@Composable
private fun NowLaterContent(viewState: TimeSelectionState.Later,onClick: (TimeSelection) -> Unit)
{
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        TextOnlyButton(
            text = stringResource(id = SnackbarMessage.timeSelectionLater),
            modifier = Modifier
                .padding(end = 32.dp),
            enabled = viewState.enabled,
            style = MaterialTheme.typography.labelLarge,
            onClick = { onClick(TimeSelection.TimeLater.INSTANCE) }
        )


        RoundedFilledButton(
            text = stringResource(id = SnackbarMessage.timeSelectionNow),
            enabled = viewState.enabled,
            onClick = { onClick(TimeSelection.TimeNow.INSTANCE) }
        )

    }

}

/**
 * The prebook button emits TimeLater.INSTANCE, the same value as the later button, so the callback
 * cannot tell the two taps apart by value.
 */
@Composable
private fun PrebookContent(viewState: TimeSelectionState.Prebook,onClick: (TimeSelection) -> Unit)
{

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {

        TextOnlyButton(
            text = stringResource(id = SnackbarMessage.timeSelectionPrebook),
            enabled = viewState.enabled,
            style = MaterialTheme.typography.labelLarge,
            onClick = { onClick(TimeSelection.TimeLater.INSTANCE) }
        )
    }

}
