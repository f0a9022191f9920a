/*
 * Collects drawable resource ids under one object, so that callers can refer to these icons by
 * name.
 */
package app.contact

import com.dormeria.R

object ContactIcons {
    val DIAL: Int = R.drawable.ic_dial
    val TEXT: Int = R.drawable.ic_text
    val HELP: Int = R.drawable.ic_help
    val OPTION: Int = R.drawable.ic_option
}
