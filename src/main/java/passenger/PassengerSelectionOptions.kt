package passenger

import android.content.Context
import app.composables.AppSwitch
import app.composables.Counter
import app.composables.LabeledOutlinedTextField
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import links.openLink
import passenger.OptionsModel.OptionItem
import text.TextResource
import theme.appColors

/**
 * Renders the option items in list order, picking a row widget by the runtime type of each
 * passengerOption. Each edit goes to onItemChanged with the item and the new value, typed as Any.
 * That value is a Boolean from the switch branch, an Int from the counter branch and a String from
 * the text branch, so the caller must cast it to match the option type.
 */
@Composable
fun PassengerSelectionOptionsContent(
    optionItems: ImmutableList<OptionItem>,
    onItemChanged: (OptionItem, Any) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty list renders an empty padded column with no spacers.
        for (option in optionItems) {
            // With the spacer after each item, adjacent options end up 16 dp apart.
            Spacer(modifier = Modifier.height(8.dp))
            when (option.passengerOption) {
                is PassengerOption.BooleanPassengerOption -> BooleanOption(option, {
                    onItemChanged(
                        option,
                        it
                    )
                })

                is PassengerOption.IntegerPassengerOption -> IntegerOption(option, {
                    onItemChanged(
                        option,
                        it
                    )
                })

                is PassengerOption.StringPassengerOption -> StringOption(option, {
                    onItemChanged(
                        option,
                        it
                    )
                })
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Lays out the title, which fills the free row width, next to a switch, and shows a null value as
 * off. The switch takes its state from spec.value and not from local state, so a toggle only calls
 * onCheckedChange. The switch appears to change only after the caller supplies an updated option.
 */
@Composable
private fun BooleanOption(
    option: OptionItem,
    onCheckedChange: (Boolean) -> Unit
) {
    // The cast only holds for the BooleanPassengerOption branch of the dispatch above; any other
    // option type throws ClassCastException.
    val spec = option.passengerOption as PassengerOption.BooleanPassengerOption
    Option(option) {
        Text(
            modifier = Modifier.weight(1f),
            text = spec.title,
        )
        Spacer(modifier = Modifier.width(16.dp))
        AppSwitch(
            checked = spec.value ?: false,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Lays out the title next to a Counter and reports the value that a plus or minus tap would
 * produce.
 */
@Composable
private fun IntegerOption(
    option: OptionItem,
    onValueChange: (Int) -> Unit,
) {
    val spec = option.passengerOption as PassengerOption.IntegerPassengerOption
    // A missing count shows as 0, so the first plus reports 1.
    val count = spec.value ?: 0
    Option(option) {
        Text(
            modifier = Modifier.weight(1f),
            text = spec.title,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Both lambdas capture count from this composition, so two taps before the next
        // recomposition report the same value. This method sets no bounds, so a minus tap at 0
        // reports -1.
        Counter(
            value = count,
            onAddToValue = { onValueChange(count + 1) },
            onSubtractFromValue = { onValueChange(count - 1) },
        )
    }
}

/**
 * Keeps its own text state so that each keystroke updates the field at once. The caller hears
 * about edits only through the debounced effect below, not on every change.
 */
@Composable
private fun StringOption(
    option: OptionItem,
    onValueChange: (String) -> Unit,
) {
    val spec = option
        .passengerOption as PassengerOption.StringPassengerOption
    // The field seeds from spec.value only on first composition; later changes to spec.value do
    // not reset what the user has typed.
    var text by remember { mutableStateOf(spec.value.orEmpty()) }
    // The Option frame supplies the icon and the texts below the field, while the field fills the
    // rest of the row.
    Option(option) {
        LabeledOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = text,
            label = TextResource.CREATOR.of(spec.title),
            onValueChange = { text = it },
        )
    }
    // Reports the entered text once typing has paused for 200 ms.
    LaunchedEffect(Unit) {
        // snapshotFlow also emits the starting text, so the initial value is reported once 200 ms
        // after entry, even without typing.
        @OptIn(FlowPreview::class)
        snapshotFlow { text }
            .debounce(200)
            .collect { onValueChange(it) }
    }
}

/**
 * Draws the frame shared by all option rows: a 24 dp icon, a 32 dp gap and then the caller's row
 * content. Description, additional info and link texts follow below, each indented by 56 dp (24 +
 * 32) so they line up under the content and not under the icon.
 */
@Composable
private fun Option(
    option: OptionItem,
    content: @Composable RowScope.() -> Unit
) {
    val imageSize = 24.dp
    val paddingSize = 32.dp
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription means the icon is not announced on its own.
            Icon(
                modifier = Modifier.size(imageSize),
                painter = painterResource(option.iconRes),
                contentDescription = null,
                tint = appColors().textPrimary,
            )
            Spacer(modifier = Modifier.width(paddingSize))
            // Content runs in RowScope, which is what lets the callers use Modifier.weight(1f) on
            // their titles.
            content()
        }
        // A null description skips this line with no leftover space.
        option.passengerOption.description?.let {
            Text(
                modifier = Modifier.padding(start = imageSize + paddingSize),
                text = it,
                color = appColors().textPrimary,
            )
        }
        // Description always shows, but additional info and the link only appear when the option
        // is not hidden.
        if (!option.passengerOption.isHidden()) {
            option.passengerOption.additionalInfo?.let {
                Text(
                    modifier = Modifier.padding(start = imageSize + paddingSize),
                    text = it,
                    color = appColors().textPrimary,
                )
            }
            // LocalContext is read only when a link exists, so options without links compose no
            // click handling.
            option.passengerOption.link?.let { link ->
                val context = LocalContext.current
                // Keyed on context and link so recompositions reuse the same handler for
                // clickable.
                val onClick = remember(context, link) { { openLink(context, link) } }
                // Because clickable comes before padding, the tap area also covers the 56 dp
                // indent to the left of the link text.
                Text(
                    modifier = Modifier
                        .clickable(onClick = onClick)
                        .padding(start = imageSize + paddingSize),
                    text = link.text,
                    color = appColors().interactive,
                )
            }
        }
    }
}

/**
 * Hands only the link's url to the Context.openLink extension; the link's text is used only as the
 * visible label.
 */
private fun openLink(context: Context, link: PassengerOption.Link) {
    context.openLink(link.url)
}
