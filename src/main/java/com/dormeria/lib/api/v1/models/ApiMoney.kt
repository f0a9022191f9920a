package com.dormeria.lib.api.v1.models

/**
 * An amount in the currency's smallest unit.
 */
data class ApiMoney(val amount: Int, val currency: String)
