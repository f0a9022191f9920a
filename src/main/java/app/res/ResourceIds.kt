/*
 * String resource ids for the support dialog's title, its close and send-email buttons, and the
 * no-mail-app error title.
 */
package app.res

import com.dormeria.R

object ResourceIds {
    val supportDialogTitle: Int = R.string.support_title
    val closeLabel: Int = R.string.close
    val sendEmailLabel: Int = R.string.send_email
    val noEmailClientTitle: Int = R.string.mail_error_title
}
