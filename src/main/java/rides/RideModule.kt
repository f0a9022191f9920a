package rides

import paymentactions.FormatMoneyAction
import purchase.PurchaseAdditionalPassengersAction

/** The ride-flow graph's money: how prices read, and how added passengers are bought. */
class RideModule(val formatMoneyAction: FormatMoneyAction, val purchaseAdditionalPassengersAction: PurchaseAdditionalPassengersAction)
