/*
 * Creates a NotificationViewModel over the contact component's message source for every requested
 * view model class.
 */
package banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.contact.ContactComponent

object NotificationViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NotificationViewModel(ContactComponent.instance.getMessageSource()) as T
}
