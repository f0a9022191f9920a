/*
 * Gives three drawable resource ids names for use as constants.
 */
package app.core

import com.dormeria.R

object CoreIcons {
    val BRIEFCASE: Int = R.drawable.ic_briefcase
    val MAIL: Int = R.drawable.ic_email
    val WORLDWIDE: Int = R.drawable.ic_worldwide
}
