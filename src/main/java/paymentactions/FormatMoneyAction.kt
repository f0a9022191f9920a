/*
 * Formats an integer amount, given in the currency's smallest unit, as localized money text.
 */
package paymentactions

import com.dormeria.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import payment.FareRequest
import text.TextResource

/**
 * Formats a fare in the given locale; an estimated fare reads "approx. …".
 */
class FormatMoneyAction(private val locale: Locale) {
    fun format(fare: FareRequest, isEstimate: Boolean): TextResource {
        // Throws IllegalArgumentException for a currency code that is not ISO 4217.
        val currency = Currency.getInstance(fare.currency)
        // The currency's fraction digits place the decimal point: 1250 in EUR (2 digits) becomes
        // 12.50, while in JPY (0 digits) it stays 1250.
        val text = NumberFormat.getCurrencyInstance(locale).apply { this.currency = currency }
            .format(BigDecimal.valueOf(fare.amount.toLong(), currency.defaultFractionDigits))
        // For an estimate, the formatted text is wrapped in the price_estimate string.
        return if (isEstimate) TextResource.of(R.string.price_estimate, text) else TextResource.of(text)
    }
}
