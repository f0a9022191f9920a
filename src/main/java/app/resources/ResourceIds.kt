/*
 * String ids of the confirm label, the referral prompt and the external payment note title.
 */
package app.resources

import com.dormeria.R

object ResourceIds {
    val initialOptions: Int = R.string.confirm
    val referralPrompt: Int = R.string.referral_prompt
    val externalTitle: Int = R.string.payment_note_external_title
}
