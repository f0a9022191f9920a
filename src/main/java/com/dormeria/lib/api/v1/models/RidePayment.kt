/*
 * A closed set of payment cases, so a when over a RidePayment must cover all five.
 */
package com.dormeria.lib.api.v1.models

/**
 * How a ride is paid: not at all, by company or corporate credit, by its fare, or by the person's
 * credit with a payment method.
 */
sealed interface RidePayment {
    data object None : RidePayment

    data object CompanyCredit : RidePayment

    data object CorporateCredit : RidePayment

    /**
     * amount is in the currency's smallest unit, as in the ApiMoney it comes from.
     */
    data class Fare(val amount: Int, val currency: String, val type: ApiFareResponse.Type) : RidePayment

    data class PersonCredit(
        val amount: Int,
        val currency: String,
        val type: ApiFareResponse.Type,
        val paymentMethod: ApiPaymentMethodResponse,
    ) : RidePayment

    /**
     * of only ever yields Fare or None: a price of 500 "EUR" becomes Fare(500, "EUR", FIXED),
     * whatever ride.fare says, and a null price becomes None.
     */
    companion object {
        /** A ride with a price is paid by its fare; the price of a booked ride is fixed. */
        fun of(ride: ApiRideResponse): RidePayment =
            ride.price?.let { Fare(it.amount, it.currency, ApiFareResponse.Type.FIXED) } ?: None
    }
}
