/*
 * Each show flag turns one optional menu entry on; expansionState travels alongside the flags.
 */
package menu

import account.AccountStatus.ExpansionState

/**
 * What the side menu shows beyond its fixed entries (Profile, Payments, Promo).
 */
interface MenuConfiguration {
    val expansionState: ExpansionState
    val showProducts: Boolean
    val showReferrals: Boolean
    val showSupport: Boolean
    val showRides: Boolean
    val showSettings: Boolean
}
