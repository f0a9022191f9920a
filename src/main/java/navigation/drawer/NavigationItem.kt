/*
 * Enumerates the side menu entries as singletons; only Account carries data.
 */
package navigation.drawer

/**
 * An entry of the side menu, before it is turned into a displayed menu item.
 */
internal sealed interface NavigationItem {
    data object Profile : NavigationItem

    /**
     * The dot flag is part of equality, so Account entries with and without the dot compare
     * unequal.
     */
    data class Account(val showNotificationDot: Boolean) : NavigationItem

    data object Payments : NavigationItem

    data object Products : NavigationItem

    data object Referrals : NavigationItem

    data object Support : NavigationItem

    data object Rides : NavigationItem

    data object Promo : NavigationItem

    data object Settings : NavigationItem
}
