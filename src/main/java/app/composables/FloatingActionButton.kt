/*
 * Wraps Material's FloatingActionButton, passing no enabled flag down, and makes it act disabled
 * by hand. While disabled, taps are ignored, a separate interaction source is used, elevation is
 * flat and the default colour turns to the border colour. Default parameters are evaluated at each
 * call. So unless the caller passes them, backgroundColor follows enabled and contentColor follows
 * backgroundColor.
 */
package app.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.FloatingActionButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.ui.interaction.DisabledInteractionSource
import theme.AppTheme

/**
 * Floating action button that uses a flat elevation and a separate interaction source when disabled.
 */
@Composable
public fun FloatingActionButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small.copy(CornerSize(50)),
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    backgroundColor: Color = if (enabled) AppTheme.colors.action else AppTheme.colors.border,
    contentColor: Color = contentColorFor(backgroundColor),
    content: @Composable () -> Unit,
) {
    // Remembered so the same source, and its press and hover state, survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // While disabled, the button reports interactions to this source instead of the remembered
    // one.
    val disabledInteractionSource = DisabledInteractionSource()
    // All four levels (default, pressed, hovered, focused) are 1.dp, so a disabled button's shadow
    // never changes on touch or focus.
    val disabledElevation = FloatingActionButtonDefaults.elevation(1.dp, 1.dp, 1.dp, 1.dp)
    // Resolves to Material's overload, not to this function, because the arguments include
    // interactionSource and leave out the required enabled. While disabled, a tap still reaches
    // Material's button, but the guard calls nothing.
    FloatingActionButton(
        onClick = { if (enabled) onClick() },
        modifier = modifier,
        interactionSource = if (enabled) interactionSource else disabledInteractionSource,
        shape = shape,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = if (enabled) elevation else disabledElevation,
    ) {
        // The content is drawn the same whether enabled or not; only the default colours differ.
        content()
    }
}
