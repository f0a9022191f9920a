/*
 * Lays out a voucher's detail sheet as a padded column and resolves its text resources with the
 * current context. Name and price always appear, with a missing name shown as empty text;
 * description, validity date and validity info appear only when present.
 */
package voucherui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ticketing3.UserTicketingVoucher

/** A voucher's details sheet: name, description, price and validity. */
@Composable
fun VoucherDetails(voucher: UserTicketingVoucher) {
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        Text(voucher.name.orEmpty(), style = MaterialTheme.typography.h6)
        voucher.description?.let { Text(it, modifier = Modifier.padding(top = 8.dp)) }
        Text(voucher.priceText.resolve(context), style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(top = 8.dp))
        voucher.validityDate?.let { Text(it.resolve(context), modifier = Modifier.padding(top = 8.dp)) }
        // Validity info follows the date directly, without the top padding the other lines get.
        voucher.validityInfo?.let { Text(it, style = MaterialTheme.typography.body2) }
    }
}
