/*
 * Renders both voucher lists in one lazy column: an empty-state line when both are empty, then a
 * titled section for each non-empty list, then the renew button. Tapping a card reports the whole
 * voucher, while its download and share buttons report only the voucher id.
 */
package voucherui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dormeria.R
import kotlinx.collections.immutable.ImmutableList
import ticketing3.UserTicketingVoucher

/**
 * The user's vouchers, active ones above expired ones, each with download and share where it has
 * a ticket link; "renew all" below when any can be renewed.
 */
@Composable
fun VoucherList(
    activeVouchers: ImmutableList<UserTicketingVoucher>,
    expiredVouchers: ImmutableList<UserTicketingVoucher>,
    isRenewable: Boolean,
    onClickVoucher: (UserTicketingVoucher) -> Unit,
    onClickDownload: (String) -> Unit,
    onClickShare: (String) -> Unit,
    onClickRenewAll: () -> Unit,
) {
    LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Shown only when both lists are empty; the sections then add nothing, but the renew
        // button can still follow.
        if (activeVouchers.isEmpty() && expiredVouchers.isEmpty()) {
            item { Text(stringResource(R.string.user_tickets_empty), modifier = Modifier.padding(vertical = 16.dp)) }
        }
        section(R.string.user_tickets_active, activeVouchers, onClickVoucher, onClickDownload, onClickShare)
        section(R.string.user_tickets_expired, expiredVouchers, onClickVoucher, onClickDownload, onClickShare)
        if (isRenewable) {
            item {
                Button(onClick = onClickRenewAll, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                    Text(stringResource(R.string.user_tickets_renew_all))
                }
            }
        }
    }
}

/**
 * Adds a heading and one card per voucher to the lazy list; an empty list adds nothing, not even
 * the heading.
 */
private fun LazyListScope.section(
    title: Int,
    vouchers: List<UserTicketingVoucher>,
    onClickVoucher: (UserTicketingVoucher) -> Unit,
    onClickDownload: (String) -> Unit,
    onClickShare: (String) -> Unit,
) {
    if (vouchers.isEmpty()) return
    item { Text(stringResource(title), style = MaterialTheme.typography.h6, modifier = Modifier.padding(top = 16.dp)) }
    // Items are keyed by voucher id, and both sections share one lazy column, so ids must be
    // unique across the active and expired lists; Compose throws on duplicate keys.
    items(vouchers, key = { it.id }) { voucher ->
        Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { onClickVoucher(voucher) }) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The name takes the remaining width, which pushes the price to the end of the
                    // row.
                    Text(voucher.name.orEmpty(), style = MaterialTheme.typography.subtitle1, modifier = Modifier.weight(1f))
                    Text(voucher.priceText.resolve(LocalContext.current))
                }
                voucher.validityDate?.let { Text(it.resolve(LocalContext.current), style = MaterialTheme.typography.body2) }
                // The buttons appear only for vouchers with a ticket link, which matches the view
                // model: it sends no command for a voucher without one.
                if (voucher.ticketUrl != null) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        TextButton(onClick = { onClickDownload(voucher.id) }) { Text(stringResource(R.string.user_tickets_download)) }
                        TextButton(onClick = { onClickShare(voucher.id) }) { Text(stringResource(R.string.user_tickets_share)) }
                    }
                }
            }
        }
    }
}
