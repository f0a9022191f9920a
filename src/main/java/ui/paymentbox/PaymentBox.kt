/*
 * Draws a payment summary box whose form follows the state of a PaymentBoxManager. It draws
 * nothing while loading, a box that links to the payment settings when there are no methods, a box
 * without a method chooser when nothing is charged, and a full box once methods are ready. In the
 * ready case the user opens a selection dialog, and a confirmed choice goes back to the manager,
 * whose new state recomposes the box. The pay button is built from PaymentButtonProperties and
 * reports the chosen method, or null when nothing is charged. In previews a fixed sample manager
 * takes the place of the real one.
 */
package ui.paymentbox

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import kotlin.time.Duration.Companion.days
import app.composables.DetailedInteractiveBox
import app.composables.PriceButton
import app.composables.RoundedFilledButton
import app.composables.SelectionDialog
import app.modifiers.withBorder
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import app.payment.CardType
import app.payment.PaymentMethod
import app.payment.PaymentPurpose
import app.resources.R as CommonR
import com.dormeria.lib.navigator.destination.Destination
import navigation.NavigatorSource
import text.TextResource
import textui.resolveText
import theme.AppTheme
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import paymentbox.domain.PaymentBoxManager
import paymentbox.domain.PaymentBoxState
import paymentbox.domain.createPaymentBoxManager
import paymentbox.domain.models.PaymentMethodInfo

/**
 * Reports the pending choice on confirm and null on dismiss or cancel, so callers treat null as no
 * change.
 */
@Composable
private fun PaymentMethodSelectionDialog(
    paymentMethods: ImmutableList<PaymentMethodInfo>,
    selectedPaymentMethod: PaymentMethodInfo?,
    onPaymentMethodSelected: (PaymentMethodInfo?) -> Unit,
) {
    // Starts from the current selection and is only applied on confirm. The dialog leaves
    // composition when closed, so each opening starts again from the selection at that time.
    val currentPaymentMethod = remember { mutableStateOf(selectedPaymentMethod) }

    // Dismiss and cancel both report null, so callers cannot tell them apart.
    SelectionDialog(
        title = stringResource(R.string.title),
        confirmText = stringResource(CommonR.string.confirm),
        dismissText = stringResource(CommonR.string.cancel),
        onDismiss = { onPaymentMethodSelected(null) },
        onConfirm = { onPaymentMethodSelected(currentPaymentMethod.value) },
        onCancel = { onPaymentMethodSelected(null) },
    ) {
        LazyColumn {
            // Items have no key, so rows are tracked by position; a row counts as selected when it
            // equals the pending choice under ==.
            items(paymentMethods) { item ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable { currentPaymentMethod.value = item },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The row and its radio button set the same pending value, so a tap on either
                    // one selects it.
                    RadioButton(
                        selected = currentPaymentMethod.value == item,
                        onClick = { currentPaymentMethod.value = item }
                    )
                    // Each label is resolved in composition, so it follows configuration changes.
                    Text(text = resolveText(item.label))
                }
            }
        }
    }
}

/**
 * textColor is a packed ARGB Long passed through Color(Long), so 0xFF in the top byte means fully
 * opaque. isEnabled only chooses the bordered modifier. isActive feeds the ready box's styling
 * and, through the default argument, the creation of the manager.
 */
@Composable
fun PaymentBox(
    price: String,
    subText: String,
    purchaseType: PaymentPurpose,
    isEnabled: Boolean,
    textColor: Long,
    buttonProperties: PaymentButtonProperties,
    onButtonClicked: (PaymentMethod?) -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean = true,
    onFinish: (() -> Unit)? = null,
    paymentBoxManager: PaymentBoxManager = rememberPaymentBoxManager(purchaseType, isActive),
    times: PaymentContent.PaymentTimes? = null,
) {
    // Built on every composition, though it is applied only where isEnabled is true.
    val borderedModifier = modifier.withBorder(AppTheme.colors.outline, 0.dp, 4.dp, 8.dp)
    // collectAsState recomposes this box whenever the manager emits a new state.
    val state = paymentBoxManager.state.collectAsState().value
    // Time-outs shorter than the default (100 days) are told under the box
    if (times != null && listOf(times.pickup, times.arrival, times.ride).any { it < 100.days }) {
        // For example, a pickup time-out of 2 days with arrival and ride at 100 days shows the
        // hint. The hint is emitted before the box, as a sibling in the caller's layout.
        Text(text = resolveText(times.hint))
    }
    when (state) {
        // Nothing is drawn until the state leaves Loading.
        PaymentBoxState.Loading -> {}
        PaymentBoxState.NoPaymentMethods -> {
            // The button is built disabled with a no-op click, because there is no method to pay
            // with.
            EmptyPaymentMethodsPaymentBox(
                title = price,
                subText = subText,
                textColor = textColor,
                button = buttonProperties.toButton(false) {},
                modifier = if (isEnabled) borderedModifier else modifier,
            )
        }

        // The button stays enabled and reports null in place of a method.
        PaymentBoxState.NotChargeable -> {
            NotChargeablePaymentBox(
                title = price,
                subText = subText,
                textColor = textColor,
                button = buttonProperties.toButton(true) { onButtonClicked(null) },
                modifier = if (isEnabled) borderedModifier else modifier,
                onFinish = onFinish,
            )
        }

        is PaymentBoxState.Ready -> {
            // isActive controls only the bold styling. The border still follows isEnabled.
            ReadyPaymentBox(
                state = state,
                title = price,
                subText = subText,
                isEnabled = isActive,
                textColor = textColor,
                button = buttonProperties.toButton(true) {
                    // Reports the selection from the Ready state this lambda was built with.
                    onButtonClicked(state.selectedPaymentMethod.paymentMethod)
                },
                onPaymentMethodSelected = paymentBoxManager::onPaymentMethodSelected,
                paymentMethods = state.paymentMethods.toImmutableList(),
                modifier = if (isEnabled) borderedModifier else modifier,
                onFinish = onFinish,
            )
        }
    }
}

/**
 * Shows the selected method's label and icon on the floating action, which opens the selection
 * dialog.
 */
@Composable
private fun ReadyPaymentBox(
    state: PaymentBoxState.Ready,
    title: String,
    subText: String,
    isEnabled: Boolean,
    textColor: Long,
    button: @Composable () -> Unit,
    onPaymentMethodSelected: (PaymentMethodInfo) -> Unit,
    paymentMethods: ImmutableList<PaymentMethodInfo>,
    modifier: Modifier = Modifier,
    onFinish: (() -> Unit)? = null,
) {
    // Remembered inside this box, so the flag resets if the state leaves Ready and this box leaves
    // composition.
    val showSheet = remember { mutableStateOf(false) }
    DetailedInteractiveBox(
        topText = title,
        subText = subText,
        fabText = resolveText(state.selectedPaymentMethod.label),
        fabIcon = ImageVector.vectorResource(state.selectedPaymentMethod.icon),
        showFab = true,
        color = Color(textColor),
        button = button,
        onFabClick = { showSheet.value = true },
        modifier = modifier,
        enabled = isEnabled,
        onBackClick = onFinish,
    )

    // The dialog is composed only while this flag is set, so its pending choice is thrown away on
    // close.
    if (showSheet.value) {
        PaymentMethodSelectionDialog(
            paymentMethods = paymentMethods,
            selectedPaymentMethod = state.selectedPaymentMethod,
            onPaymentMethodSelected = {
                if (it != null) {
                    // A null result means the dialog was dismissed or cancelled, so the selection
                    // is left unchanged. The sheet closes in every case.
                    onPaymentMethodSelected(it)
                }
                showSheet.value = false
            },
        )
    }
}

/**
 * Hides the floating action and builds the box disabled, so no method can be chosen here.
 */
@Composable
private fun NotChargeablePaymentBox(
    title: String,
    subText: String,
    textColor: Long,
    button: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onFinish: (() -> Unit)? = null,
) {
    DetailedInteractiveBox(
        topText = title,
        subText = subText,
        fabText = "",
        fabIcon = Icons.Default.Info,
        showFab = false,
        color = Color(textColor),
        button = button,
        onFabClick = {},
        modifier = modifier,
        enabled = false,
        onBackClick = onFinish,
    )
}

/**
 * The click handler casts the context to Activity and then to NavigatorSource. Outside previews the host
 * must be both, or the click throws ClassCastException.
 */
@Composable
private fun EmptyPaymentMethodsPaymentBox(
    title: String,
    subText: String,
    textColor: Long,
    button: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    context: Context? = LocalContext.current,
    isInspectionMode: Boolean = LocalInspectionMode.current,
) {
    // The floating action always shows and is enabled, while PaymentBox built the button disabled;
    // onFinish is not passed here, so this box gets no back action.
    DetailedInteractiveBox(
        topText = title,
        subText = subText,
        fabText = stringResource(R.string.noPaymentMethods),
        fabIcon = Icons.Default.Info,
        showFab = true,
        color = Color(textColor),
        button = button,
        onFabClick = {
            // Navigation is not available in previews
            if (!isInspectionMode) {
                (context as Activity as NavigatorSource).navigator.navigate(Destination.Payments.Overview(false))
            }
        },
        modifier = modifier,
        enabled = true,
    )
}

/**
 * purchaseType and isEnabled are the remember keys, so a change to either one builds a new manager
 * whose state starts afresh; useDefault is not a key.
 */
@Composable
private fun rememberPaymentBoxManager(
    purchaseType: PaymentPurpose,
    isEnabled: Boolean,
    useDefault: Boolean = LocalInspectionMode.current
): PaymentBoxManager = remember(purchaseType, isEnabled) {
    // Previews get fixed sample data, so no real manager is created there.
    if (useDefault.not())
        createPaymentBoxManager(
            purchaseType,
            isEnabled
        ).build()
    else
        createDefaultPaymentBoxManager()
}

/**
 * Returns the button as a composable lambda so that each box can place it. Rounded buttons need
 * both enabled and the properties' own isEnabled(), while Price buttons follow enabled alone. For
 * example, enabled true with isEnabled() false gives a disabled rounded button.
 */
private fun PaymentButtonProperties.toButton(
    enabled: Boolean,
    onClick: () -> Unit,
): @Composable () -> Unit = {
    when (this) {
        is PaymentButtonProperties.Rounded -> {
            RoundedFilledButton(
                resolveText(label),
                modifier,
                enabled && isEnabled(),
                onClick = onClick,
            )
        }

        is PaymentButtonProperties.Price -> {
            // Read in composition from the surrounding Material theme; inside AppTheme this is the
            // action colour.
            val primaryColor = MaterialTheme.colors.primary
            // Without a key this keeps the first primary colour at 60% alpha. Later theme changes
            // do not update it.
            val disabledColor = remember { primaryColor.copy(alpha = 0.6f) }
            // The arguments are positional, so their order must match PriceButton's parameter
            // order.
            PriceButton(
                resolveText(label),
                disabledColor,
                containerColor,
                modifier,
                onClick,
                accentColor,
                contentColor,
                enabled,
            )
        }
    }
}

// Fixed sample data used when rendered in inspection mode
private fun createDefaultPaymentBoxManager(): PaymentBoxManager {
    // Sample list for previews. The card date is taken from LocalDate.now() on each call.
    val paymentMethods =
        listOf(
            PaymentMethodInfo(
                PaymentMethod.Cash,
                TextResource.of("Cash"),
            ),
            PaymentMethodInfo(
                PaymentMethod.PayPal("1", "PayPal"),
                TextResource.of("PayPal"),
            ),
            PaymentMethodInfo(
                PaymentMethod.CreditCard("1", "Credit Card", CardType.Visa, LocalDate.now()),
                TextResource.of("CreditCard"),
            ),
        )
    // The state never changes and selection is a no-op, so previews always show Cash as selected.
    return object : PaymentBoxManager {
        // Each call makes a new flow; in previews rememberPaymentBoxManager keeps one manager for
        // each set of keys.
        override val state: StateFlow<PaymentBoxState> = MutableStateFlow<PaymentBoxState>(
            PaymentBoxState.Ready(
                paymentMethods,
                selectedPaymentMethod = PaymentMethodInfo(
                    PaymentMethod.Cash,
                    TextResource.of("Cash"),
                )
            )
        )

        override fun onPaymentMethodSelected(paymentMethodInfo: PaymentMethodInfo) {}
    }
}
