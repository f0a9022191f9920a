/*
 * Gives string resource ids used across screens readable names, so callers need not import R. The
 * values are plain Int ids; they become text only when resolved against a Context.
 */
package strings

import com.dormeria.R

object CommonStrings {
    val wrongTimeTitle: Int = R.string.wrong_time_title
    val wrongTimeMessage: Int = R.string.wrong_time_message
    val openSettings: Int = R.string.open_settings
    val supportTitle: Int = R.string.support_title
    val supportMessage: Int = R.string.support_message
    val logOutMessage: Int = R.string.log_out_message
    val shareLabel: Int = R.string.share_label
    val loading: Int = R.string.loading
    val removeButton: Int = R.string.remove
    val saveButton: Int = R.string.save
    val continueButton: Int = R.string.button_continue
}
