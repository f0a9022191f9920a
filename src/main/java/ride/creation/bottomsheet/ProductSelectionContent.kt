/*
 * Renders the product-selection sheet: a title, the selected product's name or a placeholder, and
 * a confirm button that is enabled only while a product is selected. A remembered boolean controls
 * a confirmation dialog. Pressing confirm closes the sheet if nothing changed, or opens the dialog
 * when an existing product would be replaced. When there was no product before, it reports the new
 * product's id at once. Accepting the dialog collapses it and then reports the selected id, while
 * either way of cancelling only collapses it. An accessibility announcement is made when the sheet
 * first enters composition.
 */
package ride.creation.bottomsheet

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.PrimaryButton
import app.components.ConfirmationDialog
import theme.AppTheme
import com.dormeria.R

@Composable
fun ProductSelectionContent(
    state: ProductSelectionViewState,
    onConfirmClicked: (productCode: String) -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because the flag is remembered, the dialog stays open across recompositions, but it resets
    // to closed if this composable leaves composition.
    val expanded = remember { mutableStateOf(false) }

    if (expanded.isExpanded()) {
        // The first and fifth lambdas both close the dialog without reporting anything; only the
        // third lambda calls onConfirmClicked.
        ConfirmationDialog(
            { expanded.collapse() },
            stringResource(R.string.dialog_confirm),
            { expanded.confirmProductSelection(state, onConfirmClicked) },
            stringResource(R.string.dialog_cancel),
            { expanded.dismissProductList() },
            text = stringResource(R.string.product_selection_change_message),
        )
    }

    Column(
        modifier = modifier
            .background(
                color = AppTheme.colors.background,
            )
            .padding(16.dp),
    ) {
        Row {
            Text(
                text = stringResource(R.string.product_selection_title),
                style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.SemiBold),
            )

            Spacer(modifier = Modifier.weight(1f))

            // The close button appears only when a product is already in use; on a first-time
            // choice the sheet can only be left by confirming.
            when (state.currentProduct) {
                null -> Unit
                else -> IconButton(onClick = onCloseClicked, modifier = Modifier.size(25.dp)) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = state.selectedProduct?.name ?: stringResource(R.string.product_selection_no_product),
            color = when (state.selectedProduct) {
                null -> AppTheme.colors.textSecondary
                else -> AppTheme.colors.textPrimary
            },
            style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.SemiBold),
        )

        Spacer(modifier = Modifier.height(32.dp))

        PrimaryButton(
            text = stringResource(R.string.product_selection_confirm),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = state.hasSelectedProduct(),
            onClick = {
                handleConfirmClick(
                    state = state,
                    onClose = onCloseClicked,
                    expanded = expanded,
                    onSelect = onConfirmClicked,
                )
            },
        )

        Spacer(modifier = Modifier.height(8.dp))
    }

    val view = LocalView.current
    val announcement = stringResource(R.string.product_selection_announcement)
    // Keyed on Unit, so it runs once per entry into composition and not on each state change.
    LaunchedEffect(Unit) {
        view.announceForAccessibility(announcement)
    }
}

private fun MutableState<Boolean>.isExpanded(): Boolean {
    return value
}

private inline fun handleConfirmClick(
    state: ProductSelectionViewState,
    onClose: () -> Unit,
    expanded: MutableState<Boolean>,
    onSelect: (String) -> Unit,
) {
    // The order of the checks matters. If the current product is A and A is selected, the sheet
    // just closes. If the current product is A and B is selected, the dialog opens. If there is no
    // current product and B is selected, B's id is reported. Both being null also closes the
    // sheet, but the disabled button prevents that click.
    when {
        state.selectedProduct == state.currentProduct -> onClose.invoke()
        state.currentProduct != null -> expanded.expand()
        else -> state.selectedProduct?.id?.let {
            onSelect.invoke(it)
        }
    }
}

private fun MutableState<Boolean>.expand() {
    value = true
}

private fun MutableState<Boolean>.collapse() {
    value = false
}

private inline fun MutableState<Boolean>.confirmProductSelection(
    state: ProductSelectionViewState,
    onConfirm: (productCode: String) -> Unit,
) {
    // The dialog is hidden before the callback runs.
    collapse()
    state.selectedProduct?.id?.let {
        onConfirm.invoke(it)
    }
}

private fun MutableState<Boolean>.dismissProductList() {
    collapse()
}
