package product

import account.AccountStatus.ExpansionState
import menu.MenuConfiguration

/**
 * The features the selected product and the user's account switch on, as the side menu reads them.
 */
data class ProductFeatures(
    override val expansionState: ExpansionState,
    override val showProducts: Boolean,
    override val showReferrals: Boolean,
    override val showSupport: Boolean,
    override val showRides: Boolean,
    override val showSettings: Boolean,
) : MenuConfiguration
