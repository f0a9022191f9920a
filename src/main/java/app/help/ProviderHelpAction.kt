/*
 * Builds the help data from string and bool resources plus the provider's custom URLs, once the
 * bootstrap response arrives.
 */
package app.help

import android.content.Context
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.awaitBootstrapResponse
import com.dormeria.R

/**
 * The help data: the app's support contacts (settings in res/values/support.xml) and the custom
 * URLs of the provider's configuration, in their sort order. Null until the configuration loads.
 */
class ProviderHelpAction(
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val context: Context,
) : HelpAction {
    override suspend fun helpData(): BaseHelpData? {
        // Returns null when the bootstrap response or its provider is absent, so the menu falls
        // back to Empty.
        val provider = awaitBootstrapResponse(bootstrapRepository)?.provider ?: return null
        // Custom URLs are sorted in ascending order of sortKey. sortedBy is stable, so entries
        // with equal keys keep the provider's order; for example, keys 2, 1, 1 on A, B, C give B,
        // C, A.
        return BaseHelpData(
            termsOfServiceUrl = context.getString(R.string.terms_of_service_url),
            privacyPolicyUrl = context.getString(R.string.privacy_policy_url),
            helpUrl = context.getString(R.string.help_url),
            supportWebsiteUrl = context.getString(R.string.support_website_url),
            supportEmail = context.getString(R.string.support_email),
            supportPhoneNumber = context.getString(R.string.support_phone_number),
            smsSupportPhoneNumber = context.getString(R.string.sms_support_phone_number),
            customUrls = provider.customUrls.sortedBy { it.sortKey }.map { BaseHelpData.CustomUrl(it.name, it.url) },
            showAutonomousOnboarding = context.resources.getBoolean(R.bool.show_autonomous_onboarding),
        )
    }
}
