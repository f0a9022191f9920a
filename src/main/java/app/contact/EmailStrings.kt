/*
 * Gives two string resource ids names, so that callers can refer to them as constants.
 */
package app.contact

import com.dormeria.R

object EmailStrings {
    val SUBJECT: Int = R.string.email_subject
    val CHOOSER_TITLE: Int = R.string.email_chooser_title
}
