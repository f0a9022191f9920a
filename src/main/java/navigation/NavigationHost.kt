package navigation

import androidx.lifecycle.ViewModelProvider

/**
 * Builds the view models of the screens that the navigation host shows.
 */
interface NavigationHost : ViewModelProvider.Factory
