/*
 * Renders the ride-status footer: a full-width, surface-coloured row whose buttons are picked from
 * a DetailsScreenState value, with each tap reported to the caller as a RideAction. Three small
 * button composables share one look and differ only in their label string, and the footer maps
 * each state to a fixed combination of them.
 */
package ride.status

import app.component.RideAction
import app.composables.Button
import com.dormeria.R
import app.factories.DetailsScreenState
import theme.AppTheme
import theme.FooterButtonColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier is applied before the 16 dp horizontal padding, so the padding sits inside
 * it; with two buttons side by side, the gap between them is 16 + 16 = 32 dp.
 */
@Composable
fun DetailsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Button(
        text = stringResource(R.string.details),
        modifier = modifier.padding(horizontal = 16.dp),
        containerColor = FooterButtonColor,
        onClick = onClick
    )
}

@Composable
fun DoneButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Button(
        text = stringResource(R.string.done),
        modifier = modifier.padding(horizontal = 16.dp),
        containerColor = FooterButtonColor,
        onClick = onClick
    )
}

@Composable
fun TicketButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Button(
        text = stringResource(R.string.ticket),
        modifier = modifier.padding(horizontal = 16.dp),
        containerColor = FooterButtonColor,
        onClick = onClick
    )
}

@Composable
fun RideStatusFooterContent(
    footerContent: DetailsScreenState,
    modifier: Modifier = Modifier,
    onClick: (RideAction) -> Unit,
) {
    // Arrangement.Center groups the buttons in the middle, while the background spans the full
    // width even when no button is shown.
    Row(
        modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface),
        Arrangement.Center,
        Alignment.CenterVertically
    ) {
        when (footerContent) {
            // Empty adds no children, so the row's height comes only from the caller's modifier
            // and the parent's constraints.
            DetailsScreenState.Empty -> Unit
            DetailsScreenState.Details -> {
                DetailsButton {
                    onClick(RideAction.Details)
                }
            }

            DetailsScreenState.DetailsWithDone -> {
                DetailsButton {
                    onClick(RideAction.Details)
                }
                DoneButton {
                    onClick(RideAction.Done)
                }
            }

            DetailsScreenState.DetailsWithTicket -> {
                DetailsButton {
                    onClick(RideAction.Details)
                }
                TicketButton {
                    onClick(RideAction.Ticket)
                }
            }
        }
    }
}
