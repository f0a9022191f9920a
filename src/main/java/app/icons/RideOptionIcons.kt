/*
 * Maps each option category to its drawable. The when is exhaustive, so a new category will not
 * compile until it is mapped.
 */
package app.icons

import app.rideoptions.RideOption
import com.dormeria.R

/** The icon of a ride option's kind. */
fun rideOptionIconRes(category: RideOption.Category): Int = when (category) {
    RideOption.Category.STORAGE -> R.drawable.ic_luggage
    RideOption.Category.BOOK_FOR_OTHERS -> R.drawable.ic_accompanying
    RideOption.Category.FALLBACK -> R.drawable.ic_option
}
