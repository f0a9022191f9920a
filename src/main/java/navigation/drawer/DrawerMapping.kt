/*
 * Turns the drawer's view state into the content state its UI renders. An Init state becomes
 * Loading. A Ready state has its names, environment, links and product data wrapped. Its feature
 * configuration is first reduced to an ordered list of navigation items, then expanded into menu
 * item specs with text, icon, destination, analytics event and notification dot. Nothing is
 * cached, so each call rebuilds the whole list.
 */
package navigation.drawer

import account.AccountStatus.ExpansionState
import app.analytics.events.ActionEvent
import com.dormeria.lib.navigator.destination.Destination
import menu.MenuConfiguration
import text.TextResource

/**
 * The only non-private entry point in this file; it simply delegates to mapDrawerState.
 */
internal fun toDrawerState(state: DrawerViewState): DrawerContentState = mapDrawerState(state)

/**
 * Decides whether the Account entry appears at all: any visible state, even an empty one, shows
 * it, and only Hidden drops it.
 */
private fun ExpansionState.isExpandable(): Boolean = when (this) {
    ExpansionState.Hidden -> false
    ExpansionState.Visible.Empty -> true
    is ExpansionState.Visible.Expanded -> true
}

/**
 * Drives the Account entry's dot. It is true only for an Expanded state with at least one item
 * flagged requiresAttention. An Empty or Hidden state, or an Expanded one with no flagged items,
 * gives no dot.
 */
private fun ExpansionState.hasNestedItems(): Boolean = when (this) {
    ExpansionState.Hidden -> false
    ExpansionState.Visible.Empty -> false
    is ExpansionState.Visible.Expanded -> items.any { it.requiresAttention }
}

/**
 * Builds the fixed drawer order with null placeholders for switched-off entries, then
 * filterNotNull removes them so the remaining items keep their relative order. Profile, Payments
 * and Promo are unconditional: for example, Hidden expansion with every show flag false yields
 * just Profile, Payments, Promo.
 */
private fun buildDrawerItems(state: MenuConfiguration): List<NavigationItem> = listOf(
    NavigationItem.Profile,
    if (state.expansionState.isExpandable()) NavigationItem.Account(state.expansionState.hasNestedItems()) else null,
    NavigationItem.Payments,
    if (state.showProducts) NavigationItem.Products else null,
    if (state.showReferrals) NavigationItem.Referrals else null,
    if (state.showSupport) NavigationItem.Support else null,
    if (state.showRides) NavigationItem.Rides else null,
    NavigationItem.Promo,
    if (state.showSettings) NavigationItem.Settings else null,
).filterNotNull()

/**
 * Maps each item one-to-one, preserving order, to its text resource, icon, destination, tap
 * analytics event and dot flag.
 */
private fun List<NavigationItem>.toMenuItems(): List<DrawerContentState.Ready.DrawerMenuItem> = map { item ->
    when (item) {
        // Apart from Account, whose dot follows hasNestedItems, every entry here hard-codes
        // showNotificationDot to false.
        NavigationItem.Profile -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_profile),
            iconRes = R.drawable.ic_profile,
            destination = Destination.Profile,
            analyticsEvent = ActionEvent.MenuProfileCtaTap,
            showNotificationDot = false,
        )
        is NavigationItem.Account -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_account),
            iconRes = R.drawable.ic_account,
            destination = Destination.Account,
            analyticsEvent = ActionEvent.MenuAccountCtaTap,
            showNotificationDot = item.showNotificationDot,
        )
        NavigationItem.Payments -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_payments),
            iconRes = R.drawable.ic_payment,
            destination = Destination.Payments.Overview(false),
            analyticsEvent = ActionEvent.MenuPaymentCtaTap,
            showNotificationDot = false,
        )
        // Products is the only entry given a coachmark key; the others rely on the parameter's
        // default.
        NavigationItem.Products -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_products),
            iconRes = R.drawable.ic_products,
            destination = Destination.Products,
            analyticsEvent = ActionEvent.MenuProductsCtaTap,
            showNotificationDot = false,
            coachmarkKey = DrawerCoachmark.CalriVik,
        )
        NavigationItem.Referrals -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_referrals),
            iconRes = R.drawable.ic_referrals,
            destination = Destination.Referrals,
            analyticsEvent = ActionEvent.MenuReferralsCtaTap,
            showNotificationDot = false,
        )
        NavigationItem.Support -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_support),
            iconRes = R.drawable.ic_support,
            destination = Destination.Support(null),
            analyticsEvent = ActionEvent.MenuSupportCtaTap,
            showNotificationDot = false,
        )
        NavigationItem.Rides -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_rides),
            iconRes = R.drawable.ic_rides,
            destination = Destination.Rides,
            analyticsEvent = ActionEvent.MenuRidesCtaTap,
            showNotificationDot = false,
        )
        NavigationItem.Promo -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_promo),
            iconRes = R.drawable.ic_promo,
            destination = Destination.Promo,
            analyticsEvent = ActionEvent.MenuPromoCodesCtaTap,
            showNotificationDot = false,
        )
        NavigationItem.Settings -> DrawerContentState.Ready.DrawerMenuItem(
            text = TextResource.of(R.string.drawer_settings),
            iconRes = R.drawable.ic_settings,
            destination = Destination.Settings,
            analyticsEvent = ActionEvent.MenuSettingsCtaTap,
            showNotificationDot = false,
        )
    }
}

/**
 * For Ready, a null environment is turned into an empty text via orEmpty. The product picker is
 * shown only with more than one product: one product gives false, and two or more give true.
 */
private fun mapDrawerState(state: DrawerViewState): DrawerContentState = when (state) {
    DrawerViewState.Init -> DrawerContentState.Loading
    is DrawerViewState.Ready -> DrawerContentState.Ready(
        firstName = TextResource.of(state.firstName),
        lastName = TextResource.of(state.lastName),
        environment = TextResource.of(state.environment.orEmpty()),
        imprintUrl = state.imprintUrl,
        selectedProductName = TextResource.of(state.selectedProduct.name),
        items = buildDrawerItems(state.features).toMenuItems(),
        isProductSelectionVisible = state.products.size > 1,
        productLogo = state.logo,
    )
}
