/*
 * Stacks an outlined text field and an optional supporting line in one column that takes the
 * caller's modifier. TextResource values for the label, placeholder and supporting text are
 * resolved to strings inside the composable. All input state is hoisted: the caller owns value and
 * receives each edit through onValueChange.
 */
package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import text.TextResource
import text.ui.StringResources

/**
 * Text field wrapper that shows a label and supporting text.
 */
@Composable
public fun LabeledOutlinedTextField(
    value: String,
    label: TextResource,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.h3,
    placeholder: TextResource? = null,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    isError: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    supportingText: SupportingText? = null,
    singleLine: Boolean = true,
    fieldHeight: Dp = 56.dp,
    trailingIcon: (@Composable () -> Unit)? = null,
    onDone: (KeyboardActionScope.() -> Unit)? = null,
) {
    // The caller's modifier goes on the column, not on the field, so its sizing and padding apply
    // to the field and the supporting text together.
    Column(
        modifier = modifier,
    ) {
        // wrapContentHeight with a minimum lets the field grow past fieldHeight (56.dp by default)
        // for extra lines, but never shrink below it.
        val fieldModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(min = fieldHeight)
        // Only the keyboard type and IME action are set; every other KeyboardOptions setting keeps
        // its default.
        val keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction,
        )
        // Only Done gets a handler. Other IME actions, such as the default Next, are left null and
        // keep Compose's default behaviour.
        val keyboardActions = KeyboardActions(
            onDone = onDone,
        )
        // A null placeholder passes a null slot, so no placeholder is drawn at all rather than an
        // empty Text.
        val placeholderContent: (@Composable () -> Unit)? = if (placeholder == null) {
            // OutlinedTextField shows the placeholder only while the value is empty.
            null
        } else {
            {
                // The placeholder uses the input's own textStyle so the hint and typed text match
                // in size; it is cut to one line.
                Text(
                    text = StringResources.resolve(placeholder),
                    maxLines = 1,
                    style = textStyle,
                )
            }
        }
        // The label always uses body1 in black weight, whatever textStyle the input uses.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            label = {
                val resolvedLabel = StringResources.resolve(label)
                val labelStyle = MaterialTheme.typography.body1
                Text(
                    text = resolvedLabel,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    style = labelStyle,
                )
            },
            placeholder = placeholderContent,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            colors = colors,
        )

        // Supporting text is drawn only when given, 4.dp below the field, with its padding and
        // alignment taken from SupportingText.
        supportingText?.let {
            // The horizontal padding insets both sides, and 4.dp on top separates the line from
            // the field. For example, with a horizontalPadding of 16.dp, the text starts 16.dp in
            // from the column's edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = it.horizontalPadding)
                    .padding(top = 4.dp),
                contentAlignment = it.alignment,
            ) {
                // The colour comes from SupportingText's color(), not from isError, so the field's
                // error state does not recolour this line by itself.
                Text(
                    text = StringResources.resolve(it.text),
                    color = it.color(),
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}
