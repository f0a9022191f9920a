package passenger

import androidx.annotation.DrawableRes

/** What the passenger selection shows of the product's options. */
sealed interface OptionsModel {
    /** One option row: the option with the passenger's value, and its need's icon. */
    data class OptionItem(val passengerOption: PassengerOption, @DrawableRes val iconRes: Int) : OptionsModel
}
