/*
 * Immutable bundle of help and support links and contacts; only the two policy URLs are required,
 * the others may be null.
 */
package app.help

data class BaseHelpData(
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
    val helpUrl: String?,
    val supportWebsiteUrl: String?,
    val supportEmail: String?,
    val supportPhoneNumber: String?,
    val smsSupportPhoneNumber: String?,
    val customUrls: List<CustomUrl>,
    val showAutonomousOnboarding: Boolean
) {

    data class CustomUrl(val name: String, val url: String)
}
