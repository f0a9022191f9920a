/*
 * Models the payment box's pay button as a closed set of two shapes, each with a label and a
 * modifier, so a when over it must cover both. Unlike Rounded, Price has no default modifier and
 * sets its own container, accent and content colours.
 */
package ui.paymentbox

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import text.TextResource

/** The payment box's pay button: a rounded button or a price button. */
sealed interface PaymentButtonProperties {
    val label: TextResource
    val modifier: Modifier

    /** [isEnabled] is read each time the button is drawn. */
    data class Rounded(
        override val label: TextResource,
        val isEnabled: () -> Boolean,
        override val modifier: Modifier = Modifier,
    ) : PaymentButtonProperties

    data class Price(
        override val label: TextResource,
        val containerColor: Color,
        override val modifier: Modifier,
        val accentColor: Color,
        val contentColor: Color,
    ) : PaymentButtonProperties
}
