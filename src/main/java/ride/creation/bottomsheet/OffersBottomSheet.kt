/*
 * Draws the offers step from OffersState and reports taps upward as OffersBottomSheetEvent values.
 * It keeps no state of its own, so each new state redraws the sheet. Every branch offers a way to
 * cancel, and all of them send the same CancelClicked event.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.analytics.events.OfferSelected
import app.booking.OffersState
import app.composables.RoundedFilledButton
import com.dormeria.R
import text.ui.resolve

/**
 * The offers sheet: progress while the backend is asked, the offered solutions (a tap picks one),
 * or the reason there is none; Cancel goes back to the options.
 */
@Composable
fun OffersBottomSheet(state: OffersState, onEvent: (OffersBottomSheetEvent) -> Unit) {
    // Initial passes its text and showCancel to the progress view, whose cancel callback sends
    // CancelClicked.
    when (state) {
        is OffersState.Initial -> ProgressView(state.text, state.showCancel) { onEvent(OffersBottomSheetEvent.CancelClicked) }

        is OffersState.Ready -> Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            Text(
                text = stringResource(R.string.offers_title),
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Spacer(Modifier.height(8.dp))
            // Draws one row per offer, in list order. A tap sends the offer's solutionId with the
            // OfferSelected analytics event. Each row is followed by a divider, the last row too.
            state.offers.forEach { offer ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onEvent(OffersBottomSheetEvent.OfferClicked(offer.solutionId, OfferSelected)) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Pickup and drop-off are text resources resolved here; the price string is
                    // shown as given.
                    Column {
                        Text(offer.pickup.resolve(), style = MaterialTheme.typography.bodyLarge)
                        Text(offer.dropoff.resolve(), style = MaterialTheme.typography.bodyMedium)
                    }
                    Text(offer.price, style = MaterialTheme.typography.titleMedium)
                }
                HorizontalDivider()
            }
            Spacer(Modifier.height(16.dp))
            // Cancel sits below the list in Ready, as it does below the message in Empty.
            CancelButton(onEvent)
        }

        is OffersState.Empty -> Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Empty shows the reason text centred, with no list.
            Text(
                text = state.message.resolve(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(16.dp))
            CancelButton(onEvent)
        }
    }
}

/**
 * Shared by Ready and Empty; the full-width column only centres the button.
 */
@Composable
private fun CancelButton(onEvent: (OffersBottomSheetEvent) -> Unit) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Sends the same CancelClicked that the progress view sends, so handlers need not tell the
        // three apart.
        RoundedFilledButton(text = stringResource(R.string.cancel), onClick = { onEvent(OffersBottomSheetEvent.CancelClicked) })
    }
}
