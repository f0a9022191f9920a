/*
 * Supplies HelpFragment with a contact screen: the view binding, a titled toolbar and a list of
 * support menu items built from BaseHelpData. A channel gets an item only when its value is
 * present and non-blank; an onboarding entry depends on a flag, and each custom URL adds one
 * entry. Every item's action first logs its own analytics event. It then passes a link to copy,
 * opens a dialer, SMS or email app, or shows a help sheet. Screen views and back presses are
 * tracked too.
 */
package ui.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.analytics.events.ContactScreenViewed
import app.analytics.events.CustomUrlCtaTap
import app.analytics.events.HotlineCtaTap
import app.analytics.events.MailCtaTap
import app.analytics.events.MenuSupportAutoOnboardingCtaTap
import app.analytics.events.MenuSupportBackCtaTap
import app.analytics.events.QaCtaTap
import app.analytics.events.SmsCtaTap
import app.analytics.events.WebsiteCtaTap
import app.clipboard.copy
import app.contact.ContactIcons
import app.contact.EmailStrings
import app.core.CoreIcons
import app.core.EmailTextRes
import app.databinding.ContactBinding
import app.help.BaseHelpData
import app.help.HelpMenuItem
import app.help.HelpFragment
import app.common.MapHost
import app.email.sendEmail as launchMail
import app.host.onError
import logging.Logger
import logging.LogLevel
import app.sheets.HelpSheet
import app.strings.ResourceIds
import text.TextResource
import text.TextResource.CREATOR.of as fromRes
import text.TextResource.CREATOR.of as fromText
import app.tracking.logEvent

class ContactFragment : HelpFragment<ContactBinding>(), MapHost {

    /**
     * Passing false for attach keeps the binding's root from being added to container here.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ContactBinding =
        ContactBinding.inflate(inflater, container, false)

    override fun setupToolbar(): Toolbar = binding().header.toolbarContainer.toolbar.apply {
        title = getString(ResourceIds.CONTACT_TITLE)
    }

    /**
     * Items always come in this order: Q&A, mail, hotline, SMS, website, onboarding, then custom
     * URLs in their given order. For example, a blank helpUrl and a null supportEmail add neither
     * item.
     */
    override fun buildContactItems(data: BaseHelpData): List<HelpMenuItem> {
        val supportItems = mutableListOf<HelpMenuItem>()

        data.helpUrl?.let { helpUrl ->
            if (helpUrl.isNotBlank()) {
                supportItems += HelpMenuItem(
                    iconRes = CoreIcons.BRIEFCASE,
                    text = fromRes(ResourceIds.QA)
                ) {
                    logEvent(QaCtaTap)
                    // context is null while the fragment is detached, and then the tap only logs
                    // the event.
                    context?.let { copy(it, helpUrl) }
                }
            }
        }

        data.supportEmail?.let { email ->
            if (email.isNotBlank()) {
                supportItems += HelpMenuItem(
                    iconRes = CoreIcons.MAIL,
                    text = fromRes(ResourceIds.MAIL)

                ) {
                    logEvent(MailCtaTap)
                    // The address goes through sendEmail below, which handles a missing mail app
                    // itself.
                    sendEmail(email)
                }
            }
        }

        data.supportPhoneNumber?.let { phoneNumber ->
            if (phoneNumber.isNotBlank()) {
                supportItems += HelpMenuItem(
                    iconRes = ContactIcons.DIAL,
                    text = fromRes(ResourceIds.HOTLINE)
                ) {
                    logEvent(HotlineCtaTap)
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    dialPhone(phoneNumber)
                }
            }
        }

        data.smsSupportPhoneNumber?.let { phoneNumber ->
            if (phoneNumber.isNotBlank()) {
                supportItems += HelpMenuItem(
                    iconRes = ContactIcons.TEXT,
                    text = fromRes(ResourceIds.SMS)
                ) {
                    logEvent(SmsCtaTap)
                    sendSms(phoneNumber)
                }
            }
        }

        data.supportWebsiteUrl?.let { websiteUrl ->
            if (websiteUrl.isNotBlank()) {
                supportItems += HelpMenuItem(
                    iconRes = CoreIcons.WORLDWIDE,
                    text = fromRes(ResourceIds.WEBSITE)
                ) {
                    logEvent(WebsiteCtaTap)
                    context?.let { copy(it, websiteUrl) }
                }
            }
        }

        // There is no value check here: the item depends only on the flag and shows a new
        // HelpSheet in the child fragment manager.
        if (data.showAutonomousOnboarding) {
            supportItems.add(
                HelpMenuItem(
                    iconRes = ContactIcons.HELP,
                    text = fromRes(ResourceIds.AUTONOMOUS_ONBOARDING)
                ) {
                    logEvent(MenuSupportAutoOnboardingCtaTap)
                    HelpSheet
                        .create()
                        .show(childFragmentManager)
                }
            )
        }

        // Custom URLs are not checked for blank names or links, so every entry becomes an item.
        data.customUrls.forEach {
            supportItems.add(
                HelpMenuItem(
                    iconRes = ContactIcons.OPTION,
                    text = fromText(it.name)
                ) {
                    logEvent(CustomUrlCtaTap)
                    // The inner lambda names its parameter context so that it still refers to the
                    // custom URL entry.
                    context?.let { context -> copy(context, it.url) }
                }
            )
        }
        return supportItems
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent(ContactScreenViewed)
    }

    override fun onBackPressed(): Boolean {
        logEvent(MenuSupportBackCtaTap)
        // Only records the back tap, and false is handed back to the caller.
        return false
    }

    private fun dialPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // The number follows tel: exactly as given, with no encoding.
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }

    /**
     * Builds the mail with an empty body and a subject resource formatted with the address
     * resource as its argument.
     */
    private fun sendEmail(email: String) = launchMail(
        activity = requireActivity(),
        to = fromText(email),
        subject = fromRes(EmailStrings.SUBJECT, fromRes(EmailTextRes.ADDRESS)),
        body = TextResource.of(""),
        chooserTitle = fromRes(EmailStrings.CHOOSER_TITLE),
        onEmailNotFound = {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "No email client installed", it)
            }
            onError(
                title = fromRes(ResourceIds.MAIL_ERROR_TITLE),
                message = fromRes(ResourceIds.MAIL_ERROR_MESSAGE)
            )
        }
    )

    private fun sendSms(phoneNumber: String) {
        val sendIntent = Intent(Intent.ACTION_VIEW)
        // fromParts encodes the number as the sms scheme-specific part, unlike the raw tel: string
        // in dialPhone.
        sendIntent.data = Uri.fromParts("sms", phoneNumber, null)
        startActivity(sendIntent)
    }
}
