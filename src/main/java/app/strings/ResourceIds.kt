/*
 * String resource ids for the contact screen, the mail error, the navigation menu and the two
 * filter labels.
 */
package app.strings

import com.dormeria.R

object ResourceIds {
    val CONTACT_TITLE: Int = R.string.contact_title
    val QA: Int = R.string.contact_qa
    val MAIL: Int = R.string.contact_mail
    val HOTLINE: Int = R.string.contact_hotline
    val SMS: Int = R.string.contact_sms
    val WEBSITE: Int = R.string.contact_website
    val AUTONOMOUS_ONBOARDING: Int = R.string.contact_autonomous_onboarding
    /**
     * The same resource that the support dialog's noEmailClientTitle points to.
     */
    val MAIL_ERROR_TITLE: Int = R.string.mail_error_title
    val MAIL_ERROR_MESSAGE: Int = R.string.mail_error_message
    val app_navmenu_label: Int = R.string.app_navmenu_label
    val app_navmenu_label_back: Int = R.string.app_navmenu_label_back
    val app_my_location_label: Int = R.string.app_my_location_label
    val app_edit_passengers_label: Int = R.string.app_edit_passengers_label
    @JvmField val primaryFilterLabel: Int = R.string.primary_filter_label
    @JvmField val secondaryFilterLabel: Int = R.string.secondary_filter_label
}
