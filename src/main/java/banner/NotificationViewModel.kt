/*
 * Maps every message from the source to an Error banner pair, so each such message is shown as an
 * error.
 */
package banner

import androidx.lifecycle.ViewModel
import app.contact.MessageSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Banners for the messages the backend sends with a refused request.
 */
class NotificationViewModel(private val messages: MessageSource) : ViewModel() {
    fun banners(): Flow<Pair<BannerType, String>> = messages.updates.map { BannerType.Error to it }
}
