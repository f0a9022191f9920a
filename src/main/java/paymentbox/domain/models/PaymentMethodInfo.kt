package paymentbox.domain.models

import androidx.annotation.DrawableRes
import app.payment.PaymentMethod
import com.dormeria.R
import text.TextResource

/** A payment method as the payment box lists it: its label and its icon (a vector drawable). */
data class PaymentMethodInfo(
    val paymentMethod: PaymentMethod,
    val label: TextResource,
    @DrawableRes val icon: Int = R.drawable.ic_payment,
)
