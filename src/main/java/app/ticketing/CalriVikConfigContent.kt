/*
 * Renders the config screen as a header row, a scrolling list of product fields and a continue
 * button pinned below the list. The screen keeps no state of its own and draws only from the
 * ViewState.Config it is given. Each callback it builds, for the list items and for the button,
 * wraps its input in a ScreenEvent and passes it to the one onClick handler. The button is enabled
 * only while isReadyToSubmit holds, and pressing it sends ScreenEvent.Submit.
 */
package app.ticketing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.composables.RoundedFilledButton
import app.fields.ProductField
import app.resources.R as ResourcesR
import theme.AppTheme
import app.calrivik.FieldEvent
import app.calrivik.R
import app.calrivik.ScreenEvent
import app.calrivik.ViewState
import ticketing.ProductValue
import ticketing.instant
import ticketing.timePair

@Composable
fun CalriVikConfigContent(
    state: ViewState.Config,
    onClick: (ScreenEvent) -> Unit,
) {
    Column(Modifier.fillMaxSize().navigationBarsPadding().padding(16.dp)) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and the title text is the only thing read out.
            Icon(Icons.Filled.Info, contentDescription = null, tint = AppTheme.colors.action)
            Spacer(modifier = Modifier.width(8.dp))
            Text(stringResource(R.string.calrivik_config_title), style = MaterialTheme.typography.subtitle1)
        }

        // weight(1f) gives the list all the height left between the header and the button, so a
        // long list scrolls and the button stays on screen.
        LazyColumn(modifier = Modifier
            .weight(1f)
            .padding(top = 16.dp)
        ) {
            buildItems(state, onClick)
        }

        Box(modifier = Modifier
            .fillMaxWidth()
        ) {
            // enabled is recomputed from state on each recomposition, so the button follows
            // loading changes and newly filled required values.
            RoundedFilledButton(
                text = stringResource(ResourcesR.string.button_continue),
                enabled = state.isReadyToSubmit(),
                onClick = { onPrimaryAction(onClick) },
            )
        }
    }
}

private fun onPrimaryAction(
    onClick: (ScreenEvent) -> Unit
) = onClick(ScreenEvent.Submit)


private fun LazyListScope.buildItems(
    state: ViewState.Config,
    onClick: (ScreenEvent) -> Unit,
) {
    // Each item builds its own callbacks that capture this product, so every event carries the
    // slug of the field it came from.
    items(state.options) { product ->

        val onItemClick: (Any) -> Unit = { value ->
            onClick(FieldEvent.OnOptionChanged(slug = product.slug, value = value , product.type))
        }

        // Date picks always carry FieldType.PURCHASE instead of product.type, which the other
        // three callbacks pass.
        val onItemPurchase: (ProductValue.ZoneDateValue.FieldConstraint) -> Unit = { constraint ->
            onClick(
                FieldEvent.OnDateClicked(
                    slug = product.slug,
                    currentValue = product.instant,
                    title = product.title,
                    constraint = constraint,
                    type = ProductValue.FieldType.PURCHASE
                )
            )
        }

        // The time picker is given the product's current hour and minute through timePair, along
        // with its title.
        val onItemDetails: () -> Unit = {
            onClick(
                FieldEvent.OnTimeClicked(
                    slug = product.slug,
                    currentHourMinute = product.timePair,
                    title = product.title,
                    type = product.type
                )
            )
        }

        val onItemInfo: () -> Unit = {
            onClick(
                FieldEvent.OnGeolocationClicked(
                    slug = product.slug,
                    type = product.type
                )
            )
        }

        // The callbacks are passed by position, so their order must match ProductField's parameter
        // order.
        ProductField(
            product,
            onItemClick,
            onItemPurchase,
            onItemDetails,
            onItemInfo
        )

        // The spacer is part of each item, so it also follows the last field.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
