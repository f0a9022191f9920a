/*
 * A credit package: what it costs and how much credit it gives.
 */
package com.dormeria.lib.api.v1.models

data class ApiOfferedCreditPackage(val id: String, val price: ApiMoney, val credit: ApiMoney)
