/*
 * Renders the user's ticket screen: a top bar and a voucher list, wrapped in a modal bottom sheet
 * that shows the selected voucher's details. Data comes in only through UserTicketsState. Clicks
 * leave as UserTicketsAction through onClick, except renew-all, which leaves as UserTicketsEvent
 * through onEvent. Three effects keep the side channels in step: one turns the error flow into
 * snackbars, one opens or closes the sheet to match the selection, and one reports a sheet
 * dismissal. Sheet visibility and the selected voucher therefore drive each other through the
 * owner of the state.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package usertickets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.composables.TopAppBar
import app.flow.collectEach
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import text.TextResource
import theme.AppTheme
import tickets.R
import tickets.UserTicketsState
import voucherui.VoucherDetails
import voucherui.VoucherList
import common.R as CommonR

@Composable
fun UserTicketsContent(
    state: UserTicketsState,
    snackbarHostState: SnackbarHostState,
    errors: Flow<TextResource>,
    onClick: (UserTicketsAction) -> Unit,
    onEvent: (UserTicketsEvent) -> Unit,
) {
    // With skipHalfExpanded set, show() goes straight to fully expanded and never stops at a
    // half-open position.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    val radius = 16.dp

    ModalBottomSheetLayout(
        sheetContent = {
            when (state) {
                UserTicketsState.Loading -> Unit
                is UserTicketsState.Loaded -> {
                    // Details are drawn only when the selected voucher carries them. A selection
                    // whose details are null still makes shouldShowVoucherDetails open the sheet,
                    // but the sheet has no content.
                    if (state.selectedVoucher?.details != null) {
                        VoucherDetails(state.selectedVoucher.details)
                    }
                }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = radius, topEnd = radius),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // While the state is Loading, the bar shows its loading indicator, and nothing is
            // drawn below it.
            TopAppBar(
                title = stringResource(R.string.user_tickets_title),
                isLoading = state is UserTicketsState.Loading,
                actions = {
                    IconButton(onClick = { onClick(UserTicketsAction.TopBarActionClicked) }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_top_bar_action),
                            contentDescription = stringResource(R.string.top_bar_action_content_description),
                            tint = AppTheme.colors.iconTint,
                        )
                    }
                },
                onClickNavigation = { onClick(UserTicketsAction.CloseClicked) },
            )

            // The lists are converted to immutable lists before they are handed to VoucherList.
            // Renew-all is routed to onEvent, unlike every other click on this screen.
            when (state) {
                UserTicketsState.Loading -> Unit
                is UserTicketsState.Loaded ->
                    VoucherList(
                        activeVouchers = state.activeVouchers.toImmutableList(),
                        expiredVouchers = state.expiredVouchers.toImmutableList(),
                        isRenewable = state.isRenewable,
                        onClickVoucher = { voucher -> onClick(UserTicketsAction.VoucherClicked(voucher)) },
                        onClickDownload = { voucherId -> onClick(UserTicketsAction.DownloadClicked(voucherId)) },
                        onClickShare = { voucherId -> onClick(UserTicketsAction.ShareClicked(voucherId)) },
                        onClickRenewAll = { onEvent(UserTicketsEvent.RenewAllClicked) },
                    )
            }
        }
    }

    val localContext = LocalContext.current

    // This effect is keyed on Unit, so it collects the flow instance captured at first composition
    // until the screen leaves composition; a different flow passed later is not collected. Because
    // the duration is Indefinite, showSnackbar suspends until the snackbar is dismissed, so each
    // later error waits its turn.
    LaunchedEffect(Unit) {
        errors.collectEach { error ->
            snackbarHostState.showSnackbar(
                message = error.resolve(localContext),
                actionLabel = localContext.getString(CommonR.string.dismiss),
                duration = SnackbarDuration.Indefinite,
            )
        }
    }

    // This effect restarts on every new state and cancels any show or hide animation still
    // running. For example, selecting a voucher yields Loaded with selectedVoucher set while the
    // sheet is hidden, so show() runs. Clearing the selection with the sheet open runs hide().
    LaunchedEffect(state) {
        if (shouldShowVoucherDetails(state, sheetState)) {
            sheetState.show()
        } else if (shouldHideVoucherDetails(state, sheetState)) {
            sheetState.hide()
        }
    }

    // Keyed only on visibility, so it runs on first composition and whenever the sheet opens or
    // closes, including a user swipe. A sheet that was visible and is hidden in the loaded state
    // reports the dismissal so the selection is cleared. The state it checks is the one captured
    // when visibility last changed.
    val wasVisible = remember { mutableStateOf(false) }
    // A hide() started by the effect above also changes visibility, so it too leads to
    // VoucherDetailsDismissed even when the selection is already null.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible && wasVisible.value && state is UserTicketsState.Loaded) {
            onClick(UserTicketsAction.VoucherDetailsDismissed)
        }
        // The new visibility is stored only after the check, so the next run compares against the
        // previous visibility and not the current one.
        wasVisible.value = sheetState.isVisible
    }
}

// True when the details sheet is still visible although no voucher is selected any more.
private fun shouldHideVoucherDetails(state: UserTicketsState, sheetState: ModalBottomSheetState): Boolean =
    state is UserTicketsState.Loaded && state.selectedVoucher == null && sheetState.isVisible

// True when a voucher is selected but its details sheet is not visible yet.
private fun shouldShowVoucherDetails(state: UserTicketsState, sheetState: ModalBottomSheetState): Boolean =
    state is UserTicketsState.Loaded && state.selectedVoucher != null && !sheetState.isVisible

@Preview
@Composable
private fun UserTicketsContentPreview() {
    // The preview uses Loading, so it draws only the top bar with its loading indicator and never
    // opens the sheet.
    UserTicketsContent(
        state = UserTicketsState.Loading,
        snackbarHostState = rememberScaffoldState().snackbarHostState,
        errors = emptyFlow(),
        onClick = { },
        onEvent = { },
    )
}
