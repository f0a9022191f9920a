package app.payment.credits

import A.g0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import app.analytics.events.MenuCreditsBuyCreditBuyCtaTap
import app.analytics.events.MenuCreditsBuyCreditSelectedTap
import app.flow.collectEach
import app.logging.LogLevel
import app.logging.Logger
import app.payment.PaymentPurpose
import app.payment.selection.PaymentAction
import app.payment.selection.PaymentMethodButton
import app.resources.ResourceIds
import app.tracking.logEvent
import app.ui.components.ButtonLabel
import app.ui.text.resolveString
import app.uri.TextResource
import kotlinx.coroutines.flow.Flow

/**
 * Displays the buy credits screen
 */
@Composable
fun BuyCreditsContent(
    viewState: RideSeriesBooking,
    snackbarHostState: SnackbarHostState,
    messages: Flow<TextResource>,
    errors: Flow<TextResource>,
    onViewClicked: (UiAction) -> Unit,
    onCreditsChanged: () -> Unit
) {
    // Only the Ready state draws content, but the effects below run in every state, so messages
    // and errors still show as snackbars while nothing is displayed.
    when (viewState) {
        is RideSeriesBooking.Ready -> CreditsReadyContent(
            viewState,
            onViewClicked
        )
        // the other states render nothing
        else -> Unit
    }

    val context = LocalContext.current
    // Keyed on Unit, so the flows are collected once for the lifetime of this composition. A new
    // messages or errors instance passed in later is not collected.
    LaunchedEffect(Unit) {
        // onCreditsChanged runs before showSnackbar because an Indefinite snackbar suspends until
        // the user dismisses it or taps its action.
        messages.collectEach { message ->
            onCreditsChanged()

            snackbarHostState.showSnackbar(
                message = message.resolve(context),
                actionLabel = context.getString(ResourceIds.snackbar_action),
                duration = SnackbarDuration.Indefinite
            )
        }
    }

    // This is a separate effect so errors are collected alongside messages. The SnackbarHostState
    // shows them one at a time.
    LaunchedEffect(Unit) {
        errors.collectEach { error ->
            if (Logger.isEnabled(LogLevel.DEBUG)) {
                Logger.debug(this, "BuyCredits: $error")
            }

            snackbarHostState.showSnackbar(
                message = error.resolve(context),
                actionLabel = context.getString(ResourceIds.snackbar_action),
                duration = SnackbarDuration.Indefinite
            )
        }
    }
}

@Composable
private fun CreditsReadyContent(
    viewState: RideSeriesBooking.Ready,
    onViewClicked: (UiAction) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {

        // Only the option list scrolls. The buy button stays outside it, pinned below.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            viewState.options.forEach { option ->
                val description = resolveString(option.contentDescription)
                ButtonLabel(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .clearAndSetSemantics { contentDescription = description },
                    title = resolveString(option.title),
                    subtitle = resolveString(option.subtitle),
                    selected = option.isSelected,
                    actionLabel = stringResource(R.string.credits_option_click_label),
                    onClick = {
                        logEvent(MenuCreditsBuyCreditSelectedTap)
                        onViewClicked(option.action)
                    }
                )
            }
        }

        // This takes all the leftover height, pushing the buy button to the bottom of the
        // full-size column.
        Spacer(Modifier.weight(1f))

        PaymentMethodButton(
            resolveString(viewState.buyButtonText),
            "",
            PaymentPurpose.SERVICE_CREDITS,
            true,
            PaymentAction.Button({ viewState.isBuyEnabled }, g0_2.b(Modifier)),
            {
                // The tap is logged before the buy action is dispatched.
                logEvent(MenuCreditsBuyCreditBuyCtaTap)
                onViewClicked(UiAction.Buy(it))
            }
        )
    }
}
