/*
 * Drawable resource ids as Int properties; error points to ic_error.
 */
package design

import com.dormeria.R

object DrawableRes {
    val placeholder: Int = R.drawable.placeholder
    val error: Int = R.drawable.ic_error
}
