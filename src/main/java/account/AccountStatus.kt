/*
 * Holds whether one account item needs attention, and models the menu's Account entry as hidden,
 * shown without items, or expanded with a list of statuses.
 */
package account

/**
 * The status of one item of the user's account.
 */
data class AccountStatus(val requiresAttention: Boolean) {

    /**
     * Whether the menu shows the Account entry, and with which items.
     */
    sealed interface ExpansionState {
        data object Hidden : ExpansionState

        sealed interface Visible : ExpansionState {
            data object Empty : Visible

            data class Expanded(val items: List<AccountStatus>) : Visible
        }
    }
}
