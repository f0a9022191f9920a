package navigation.drawer

import coachmark.ChainKeys

/**
 * The drawer's coachmark chains; each chain is stored as seen under its keys' names.
 */
sealed class DrawerCoachmark(keys: List<Any>) : ChainKeys(keys) {

    /**
     * The one chain: the ticket shop balloon over the Products item.
     */
    data object Default : DrawerCoachmark(listOf(CalriVik))

    /**
     * The reveal key of the Products (ticket shop) item.
     */
    data object CalriVik
}
