package payment

import com.dormeria.lib.api.v1.models.ApiMoney

/** Formats an amount of money for the screen, e.g. "€3.00". */
fun interface FormatMoneyAction {
    fun format(money: ApiMoney): String
}
