package app.purchase

import com.dormeria.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import payment.FareRequest
import text.TextResource

/** Formats a price in the device's locale; a minimum price reads "from …". */
class FormatMoneyAction(private val locale: Locale) {
    fun format(price: FareRequest, isMinimum: Boolean): TextResource {
        val currency = Currency.getInstance(price.currency)
        val text = NumberFormat.getCurrencyInstance(locale).apply { this.currency = currency }
            .format(BigDecimal.valueOf(price.amount.toLong(), currency.defaultFractionDigits))
        return if (isMinimum) TextResource.of(R.string.price_from, text) else TextResource.of(text)
    }
}
