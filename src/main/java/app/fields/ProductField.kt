/*
 * Renders one ProductValue as a titled Compose field and reports edits through onValueChange with
 * the parsed value: a Boolean, Int, Float, String or the chosen option. Picker kinds only raise
 * the matching click callback, and the new value must come back in a fresh product. Number fields
 * keep their own text state, so partial input survives recomposition.
 */
package app.fields

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dormeria.R
import ticketing.ProductValue
import ticketing.ProductValue.ZoneDateValue.FieldConstraint

/**
 * One option's field, by its kind: a switch, a number or text input, a choice, or a button that
 * opens a date, time or place picker (the caller shows the picker). A required option's title is
 * marked with an asterisk.
 */
@Composable
fun ProductField(
    product: ProductValue,
    onValueChange: (Any) -> Unit,
    onDateClick: (FieldConstraint) -> Unit,
    onTimeClick: () -> Unit,
    onLocationClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        // A required field gets an asterisk, so the title Age becomes Age *.
        Text(if (product.required) "${product.title} *" else product.title, style = MaterialTheme.typography.subtitle2)
        product.description?.let { Text(it, style = MaterialTheme.typography.caption) }
        // A null Boolean value shows as off. Text that fails to parse is not reported; for
        // example, 12a typed into an Int field sends nothing.
        when (product) {
            is ProductValue.BooleanValue -> Switch(checked = product.value == true, onCheckedChange = { onValueChange(it) })
            is ProductValue.IntValue -> NumberInput(product.value?.toString()) { text -> text.toIntOrNull()?.let(onValueChange) }
            is ProductValue.FloatValue -> NumberInput(product.value?.toString()) { text -> text.toFloatOrNull()?.let(onValueChange) }
            is ProductValue.StringValue -> OutlinedTextField(
                value = product.value.orEmpty(),
                onValueChange = { onValueChange(it) },
                modifier = Modifier.fillMaxWidth(),
            )
            is ProductValue.OptionValue -> product.options.forEach { option ->
                Row(
                    Modifier.fillMaxWidth().clickable { onValueChange(option) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both the row and the radio report the option, and the radio is selected when
                    // the option equals selectedOption.
                    RadioButton(selected = option == product.selectedOption, onClick = { onValueChange(option) })
                    // The display value and the price are joined with a middle dot, and whichever
                    // is null is skipped.
                    Text(listOfNotNull(option.displayValue, option.price).joinToString(" · "))
                }
            }
            is ProductValue.ZoneDateValue -> PickerButton(product.dateText) { onDateClick(product.dateKind) }
            is ProductValue.DateTimeValue -> Row {
                // The plain date-time kind always asks for its date with no constraint, whereas
                // ZoneDateValue passes its own dateKind.
                PickerButton(product.dateText) { onDateClick(FieldConstraint.NONE) }
                Spacer(Modifier.width(8.dp))
                PickerButton(product.timeText, onTimeClick)
            }
            is ProductValue.LocationValue -> PickerButton(product.locationText?.resolve(LocalContext.current), onLocationClick)
        }
    }
}

/** Keeps what is typed; each text that parses is handed on. */
@Composable
private fun NumberInput(value: String?, onText: (String) -> Unit) {
    // The text is seeded from value only on first composition; later values of the parameter do
    // not replace what has been typed.
    var text by remember { mutableStateOf(value.orEmpty()) }
    // Every keystroke is kept and then handed to onText for parsing. The decimal keyboard is used
    // for both Int and Float fields.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it; onText(it) },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    )
}

@Composable
private fun PickerButton(text: String?, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.padding(top = 4.dp)) {
        // Null text falls back to the field_select string.
        Text(text ?: stringResource(R.string.field_select))
    }
}
