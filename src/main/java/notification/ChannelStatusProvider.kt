/*
 * Declares checks for whether notifications, the fallback channel and a given channel are enabled.
 */
package notification

interface ChannelStatusProvider {
    fun areNotificationsEnabled(): Boolean

    fun hasFallbackChannel(): Boolean

    fun isChannelEnabled(channelId: String): Boolean
}
