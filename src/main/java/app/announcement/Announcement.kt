/*
 * Describes one in-app notice: a key, a severity of info, warning or error, localizable title and
 * message, whether the user may dismiss it, and an optional action whose only kind opens a URL.
 */
package app.announcement

import text.TextResource

/**
 * A message from the provider shown as an in-app notification card; [action] is what its button
 * does, null for a card without a button.
 */
data class Announcement(
    val key: String,
    val severity: Severity,
    val title: TextResource,
    val message: TextResource,
    val isDismissible: Boolean,
    val action: Automation?,
) {
    enum class Severity {
        INFO,
        WARNING,
        ERROR,
    }

    sealed interface Automation {
        data class Url(val url: String) : Automation
    }
}
