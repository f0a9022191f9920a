/*
 * Creates a channel-status provider backed by the notification manager of the given context.
 */
package notification

import android.content.Context

class ChannelStatusFactory {
    fun createChannelStatus(context: Context): ChannelStatusProvider =
        ChannelStatus(context)
}
