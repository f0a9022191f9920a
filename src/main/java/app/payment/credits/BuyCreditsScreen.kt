/*
 * Renders the credit-purchase screen from a booking view state and reports incoming messages and
 * errors as snackbars. Only the Ready state draws anything: a scrollable list of options with a
 * payment box pinned below it. Two effects collect the message and error flows while the screen is
 * in composition. Each tap on an option or the buy button logs an analytics event first, then
 * forwards a UiAction through onViewClicked.
 */
package app.payment.credits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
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
import app.payment.PaymentPurpose
import app.tracking.logEvent
import app.ui.components.ButtonLabel
import commonres.ResourceIds
import kotlinx.coroutines.flow.Flow
import logging.LogLevel
import logging.Logger
import text.TextResource
import textui.resolveText
import ui.paymentbox.PaymentBox
import ui.paymentbox.PaymentButtonProperties

/** The payment box's background (ARGB). */
private const val BOX_COLOR: Long = 0xFFFFFFFF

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
    when (viewState) {
        is RideSeriesBooking.Ready -> CreditsReadyContent(
            viewState,
            onViewClicked
        )
        // the other states render nothing
        else -> Unit
    }

    // The context is captured here because the effects below run outside composition and need it
    // to resolve text and read the action label.
    val context = LocalContext.current
    // Keyed on Unit, this starts once on entering composition and is not restarted on
    // recomposition, so it keeps collecting the flow it captured first.
    LaunchedEffect(Unit) {
        messages.collect { message ->
            onCreditsChanged()

            // With Indefinite duration, showSnackbar suspends until the user dismisses it or taps
            // the action, so the next message is not handled until then. onCreditsChanged has
            // already run for the current one.
            snackbarHostState.showSnackbar(
                message = message.resolve(context),
                actionLabel = context.getString(ResourceIds.snackbar_action),
                duration = SnackbarDuration.Indefinite
            )
        }
    }

    LaunchedEffect(Unit) {
        // Both effects share one host state, which shows one snackbar at a time, so an error waits
        // while a message snackbar is open.
        errors.collect { error ->
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                // The string is only built when debug logging is enabled.
                Logger.log(this, "BuyCredits: $error")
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

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            viewState.options.forEach { option ->
                val description = resolveText(option.contentDescription)
                // clearAndSetSemantics replaces the button's child semantics, so screen readers
                // announce only the option's description.
                ButtonLabel(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .clearAndSetSemantics { contentDescription = description },
                    title = resolveText(option.title),
                    subtitle = resolveText(option.subtitle),
                    selected = option.isSelected,
                    actionLabel = stringResource(R.string.credits_option_click_label),
                    onClick = {
                        logEvent(MenuCreditsBuyCreditSelectedTap)
                        onViewClicked(option.action)
                    }
                )
            }
        }

        // The weighted spacer takes the leftover height, pushing the payment box to the bottom of
        // the outer column.
        Spacer(Modifier.weight(1f))

        PaymentBox(
            resolveText(viewState.buyButtonText),
            "",
            PaymentPurpose.SERVICE_CREDITS,
            true,
            BOX_COLOR,
            PaymentButtonProperties.Rounded(TextResource.of(R.string.credits_buy), { viewState.isBuyEnabled }, Modifier.navigationBarsPadding()),
            {
                logEvent(MenuCreditsBuyCreditBuyCtaTap)
                // The value PaymentBox passes to this callback is wrapped in UiAction.Buy.
                onViewClicked(UiAction.Buy(it))
            }
        )
    }
}
