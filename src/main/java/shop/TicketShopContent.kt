/*
 * Draws the shop step from ViewState.Shop and keeps no state of its own; every action goes out
 * through onEvent. The selected product is looked up by slug in state.tickets. With no match the
 * product list is shown; otherwise the chosen product's description, its option fields and BuyNow
 * are shown. ProductRow and OptionField turn taps and edits into ShopEvent and FieldEvent values,
 * and since both go through the same onEvent, a FieldEvent is a kind of ShopEvent.
 */
package shop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calrivik.FieldEvent
import app.calrivik.ShopEvent
import app.calrivik.ViewState
import app.fields.ProductField
import com.dormeria.R
import ticketing.ProductValue
import ticketing.instant
import ticketing.timePair
import ticketing2.ProductOffer

/**
 * The shop step: the products on offer; once one is chosen, its purchase and redemption options,
 * the payment method and Buy now. The close button first drops the choice, then closes the shop.
 */
@Composable
fun TicketShopContent(state: ViewState.Shop, onEvent: (ShopEvent) -> Unit) {
    // A slug that matches no ticket leaves selected null, so the screen falls back to the product
    // list.
    val selected = state.tickets.firstOrNull { it.slug == state.selectedTicketingProductSlug }
    Column(Modifier.fillMaxSize().navigationBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the product's name once one is chosen and the generic products heading before
            // that; weight(1f) pushes the close button to the end of the row.
            Text(
                selected?.name ?: stringResource(R.string.ticket_shop_products),
                style = MaterialTheme.typography.h6,
                modifier = Modifier.weight(1f),
            )
            // The same event is sent in both modes; no check on selected is made here.
            IconButton(onClick = { onEvent(ShopEvent.OnConfigChangedClicked) }) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.ticket_shop_close))
            }
        }
        if (selected == null) {
            // weight(1f) gives the list all the height left under the header.
            LazyColumn(Modifier.weight(1f)) {
                items(state.tickets) { product -> ProductRow(product) { onEvent(ShopEvent.OnTicketingProductClicked(product.slug)) } }
            }
        } else {
            // Here the list takes the height that BuyNow, laid out below at its natural size,
            // leaves free.
            LazyColumn(Modifier.weight(1f)) {
                item { Text(selected.description, modifier = Modifier.padding(bottom = 16.dp)) }
                // Uses the same concatenated list as BuyNow's readiness check, so every option
                // that check can require is shown as a field.
                items(selected.purchaseOptions + selected.redemptionOptions) { option ->
                    OptionField(option, onEvent)
                    Spacer(Modifier.height(16.dp))
                }
            }
            BuyNow(selected, state.isLoading, onEvent)
        }
    }
}

/**
 * A clickable card with the name and description on the left and, if the product has a price, the
 * resolved price on the right.
 */
@Composable
private fun ProductRow(product: ProductOffer, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(product.name, style = MaterialTheme.typography.subtitle1)
                Text(product.description, style = MaterialTheme.typography.body2)
            }
            // With no price, the row holds only the name and the description.
            product.price?.let { Text(it.resolve(LocalContext.current), style = MaterialTheme.typography.subtitle1) }
        }
    }
}

/** A product option's field; its events name the option list it belongs to. */
@Composable
private fun OptionField(option: ProductValue, onEvent: (ShopEvent) -> Unit) {
    // Each callback tags its event with the option's slug and type so the handler can find the
    // option in either list; the date and time events also carry the current instant or timePair
    // and the option's title.
    ProductField(
        option,
        { value -> onEvent(FieldEvent.OnOptionChanged(option.slug, value, option.type)) },
        { constraint -> onEvent(FieldEvent.OnDateClicked(option.slug, option.instant, option.title, constraint, option.type)) },
        { onEvent(FieldEvent.OnTimeClicked(option.slug, option.timePair, option.title, option.type)) },
        { onEvent(FieldEvent.OnGeolocationClicked(option.slug, option.type)) },
    )
}
