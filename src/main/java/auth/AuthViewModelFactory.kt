package auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.CoreComponent

/**
 * Creates an AuthViewModel from the core component's session for any requested class and casts it
 * to T without a check.
 */
class AuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AuthViewModel(CoreComponent.instance.session()) as T
}
